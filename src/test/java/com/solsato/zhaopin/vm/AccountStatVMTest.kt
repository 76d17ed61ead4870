package com.solsato.zhaopin.vm

import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.AccountAddOtherReq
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
    fun newEntryRaisesRemainingAndPersonStats() {
        val stat = AccountStatVM()
        stat.getAccountTopNewJie(-1, AppDroid.getInstance().getUserId())
        val before = stat.accountTopLiveData.await().data
        val accounting = AccountingVM()
        accounting.addAccountOther(AccountAddOtherReq(0L, 100f, "2026-12-16", "", emptyList()))
        assertTrue(accounting.addOtherResult.await().isSuccess)
        stat.getAccountTopNewJie(-1, AppDroid.getInstance().getUserId())
        val after = stat.accountTopLiveData.await().data
        assertEquals(before.remainingSalary + 100f, after.remainingSalary, 0.01f)
        assertEquals(before.totalSettlePrice, after.totalSettlePrice, 0.01f)

        stat.getAccountPersonStatJie(7001L, -1L)
        val person = stat.personJieLiveData.await().data
        assertEquals(setOf("工钱", "借支"), person.accountRecordStatisticsDetailInfoVoList.map { it.name }.toSet())
        assertEquals(300f, person.accountSummaryListInfoVoList.single().amount, 0.01f)

        stat.getAccountPersonStatJie(424242L, -1L)
        val missing = stat.personJieLiveData.await()
        assertFalse(missing.isSuccess)
        assertEquals("工人不存在", missing.msg)
    }
}
