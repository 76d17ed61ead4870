/*
 * Takes one settlement record through AccountingVM from add to read, edit and delete, adding a tag
 * item on the way. The id returned by the add feeds every later call. Each read after a change
 * checks that the change reached the backend, and the last read expects the not-found message.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.AccountAddJieReq
import com.solsato.zhaopin.vm.bean.AccountAddTagReq
import com.solsato.zhaopin.vm.bean.AccountEditReq
import com.solsato.zhaopin.vm.bean.AccountTagItemReq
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
    fun settlementIsReadBackEditedAndDeleted() {
        val vm = AccountingVM()
        vm.addAccountJie(AccountAddJieReq(6001L, 7002L, "借支", 150f, "2026-12-16", "陈芳借支"))
        // The add answer's data is an untyped map and the id in it must arrive as a Double, so it
        // is cast and then converted to Long.
        val id = ((vm.addJieResult.await().data as Map<*, *>)["accountRecordId"] as Double).toLong()
        vm.getAccountDetail(id)
        val saved = vm.detailResult.await().data!!
        // The kind "settle" is not part of the request, so the backend sets it for a record added
        // through addAccountJie.
        assertEquals(listOf(6001L, 7002L, "settle", "借支", 150f), listOf(saved.projectId, saved.workerId, saved.kind, saved.tagName, saved.amount))
        vm.editAccountDetail(AccountEditReq(id, "生活费", 180f, "2026-12-17", "陈芳生活费"))
        assertTrue(vm.editDetailResult.await().isSuccess)
        vm.getAccountDetail(id)
        val edited = vm.detailResult.await().data!!
        assertEquals(listOf("生活费", 180f, "2026-12-17", "陈芳生活费"), listOf(edited.tagName, edited.amount, edited.date, edited.remark))
        vm.addAccountTagItem(AccountTagItemReq(2, "餐费"))
        assertTrue(vm.tagItemResult.await().isSuccess)
        vm.getAccountTagList(AccountAddTagReq(2))
        assertTrue(vm.tagListResult.await().data.any { it.tagName == "餐费" })

        vm.deleteAccountDetail(id)
        assertTrue(vm.deleteDetailResult.await().isSuccess)
        vm.getAccountDetail(id)
        val missing = vm.detailResult.await()
        assertFalse(missing.isSuccess)
        assertEquals("记账记录不存在", missing.msg)
    }
}
