package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.BuyBeanReq1
import com.solsato.zhaopin.vm.bean.JobHomeListReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class EmploymentVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun closedPositionLeavesFeedAndUnpaidOrderBuysNothing() {
        val vm = EmploymentVM()
        val req = JobHomeListReq(0L, "320500", "", "", 15, 1)
        vm.queryNewPositionPageList(req)
        assertTrue(vm.newPositionPageLive.await().data.list.any { it.jobReleasePositionId == 1005L })
        vm.closeOpenPosition(1005L, 3)
        assertTrue(vm.closePositionLive.await().isSuccess)
        vm.getJobExpectationsDetailById(1005L)
        assertEquals(3, vm.jobExpectDetailLive.await().data.auditStatus)
        vm.queryNewPositionPageList(req)
        assertFalse(vm.newPositionPageLive.await().data.list.any { it.jobReleasePositionId == 1005L })

        vm.payVipPhone(BuyBeanReq1(13L, 1L, 5, 2))
        assertTrue(vm.payVipPhoneLive.await().data.contains("out_trade_no="))
        vm.getInterestsByRoleType(1)
        assertEquals(0, vm.vipBuyStatusLive.await().data.status)

        vm.getJobExpectationsDetailById(99L)
        val missing = vm.jobExpectDetailLive.await()
        assertFalse(missing.isSuccess)
        assertEquals("岗位不存在", missing.msg)
    }
}
