package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.AccountAddOtherReq
import com.solsato.zhaopin.vm.bean.AccountListReq
import com.solsato.zhaopin.vm.bean.AccountingTopReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class AccountingVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun savedEntryIsListedAndCounted() {
        val vm = AccountingVM()
        vm.getAccountingTop1(AccountingTopReq(0L, "", ""))
        val before = vm.top1Result.await().data!!.totalPayPrice
        vm.addAccountOther(AccountAddOtherReq(0L, 88.5f, "2026-12-16", "水电加班", emptyList()))
        assertTrue(vm.addOtherResult.await().isSuccess)
        vm.getAccountRecordList(AccountListReq(0L, 1, 10))
        val page = vm.recordListResult.await().data
        assertEquals(7, page.total)
        assertTrue(page.list.any { it.remark == "水电加班" && it.amount == 88.5f })
        vm.getAccountingTop1(AccountingTopReq(0L, "", ""))
        assertEquals(before + 88.5f, vm.top1Result.await().data!!.totalPayPrice, 0.01f)

        vm.getAccountDetail(424242L)
        val missing = vm.detailResult.await()
        assertFalse(missing.isSuccess)
        assertEquals("记账记录不存在", missing.msg)
    }
}
