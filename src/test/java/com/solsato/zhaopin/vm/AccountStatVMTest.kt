/*
 * Checks that AccountStatVM's totals follow its worker filter, using an 80 settlement added
 * through AccountingVM against the backend started in setUp. The totals are read twice: once with
 * ids 0 and 0, and once for worker 7002 of project 6001. The filtered remaining salary must match
 * that worker's row in the unpaid list. A stat for unknown worker 424242 must fail with its
 * message.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.AccountAddJieReq
import com.solsato.zhaopin.vm.bean.AccountTopNewReq
import com.solsato.zhaopin.vm.bean.UnpaidReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class AccountStatVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun workerFilterNarrowsTheTotals() {
        val accounting = AccountingVM()
        accounting.addAccountJie(AccountAddJieReq(6001L, 7002L, "借支", 80f, "2026-12-16", ""))
        assertTrue(accounting.addJieResult.await().isSuccess)
        val stat = AccountStatVM()
        stat.getAccountTopNew(AccountTopNewReq(0L, 0L, "", ""))
        val all = stat.accountTopLiveData.await().data
        stat.getAccountTopNew(AccountTopNewReq(6001L, 7002L, "", ""))
        val worker = stat.accountTopLiveData.await().data
        assertEquals(80f, worker.totalSettlePrice, 0.01f)
        // The check is strictly greater, so the unfiltered totals must also count records other
        // than the 80 added above.
        assertTrue(all.totalSettlePrice > 80f)
        stat.getUnpaidList(UnpaidReq(6001L))
        val owed = stat.unpaidLiveData.await().data.list.single { it.workerId == 7002L }
        assertEquals(worker.remainingSalary, owed.remainingSalary, 0.01f)

        stat.getAccountPersonStatJie(424242L, -1L)
        val missing = stat.personJieLiveData.await()
        assertFalse(missing.isSuccess)
        assertEquals("工人不存在", missing.msg)
    }
}
