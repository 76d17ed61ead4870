/*
 * Checks that MoneyVM's campaign figures agree with each other: the invite page, the rank order
 * and the withdraw summary. In that summary, earnings must equal the campaign amount, the
 * withdrawn figure must equal the sum of the withdraw list, and the balance must be their
 * difference. The test ends by opening the dialog for campaign 1, then for 99, which must fail.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.MoneyPageListReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MoneyVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun campaignTotalsComeFromInvites() {
        val vm = MoneyVM()
        vm.loadMoneyActInfo()
        val info = vm.moneyActInfo.await().data
        assertEquals(1, info.isStartEnd)
        vm.loadMyInviteList(MoneyPageListReq(1, 2))
        val invites = vm.myInvite.await().data
        // With a page size of 2 and a total of 3, the total must count all invites, not only the
        // page.
        assertEquals(3, invites.total)
        assertEquals(2, invites.list.size)
        vm.loadRankList(MoneyPageListReq(1, 10))
        assertEquals(listOf("王经理", "李明", "赵强"), vm.rankList.await().data.list.map { it.userName })

        vm.loadMyWithdrawList(MoneyPageListReq(1, 10))
        // The sum is taken as Double and turned back to Float before the exact Float comparison
        // below.
        val withdrawn = vm.myWithdraw.await().data.list.sumOf { it.amount.toDouble() }.toFloat()
        vm.loadMyWithdrawTop()
        val top = vm.myWithdrawTop.await().data
        assertEquals(listOf(info.amount, withdrawn, info.amount - withdrawn), listOf(top.totalEarn, top.totalWithdraw, top.balance))

        vm.setDialogOpenInfo(1L)
        assertTrue(vm.dialogOpen.await().isSuccess)
        vm.setDialogOpenInfo(99L)
        val missing = vm.dialogOpen.await()
        assertFalse(missing.isSuccess)
        assertEquals("活动不存在", missing.msg)
    }
}
