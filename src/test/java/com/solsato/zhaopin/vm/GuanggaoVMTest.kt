package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.HuaweiInfoReq
import com.solsato.zhaopin.vm.bean.OppoInfoReq
import com.solsato.zhaopin.vm.bean.VivoInfoReq
import com.solsato.zhaopin.vm.bean.XiaomiReq
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuanggaoVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun everyVendorReportIsAccepted() {
        val vm = GuanggaoVM()
        vm.sendHuaweiInfo(HuaweiInfoReq())
        assertTrue(vm.huaweiInfo.await().isSuccess)
        vm.sendXiaomiInfo(XiaomiReq())
        assertTrue(vm.xiaomiInfo.await().isSuccess)
        vm.sendVivoInfo(VivoInfoReq())
        assertTrue(vm.vivoInfo.await().isSuccess)
        vm.sendOppoInfo(OppoInfoReq())
        assertTrue(vm.oppoInfo.await().isSuccess)
    }
}
