/*
 * Sends one registration id per phone vendor through GuanggaoVM and checks that each answer echoes
 * that id back under regId. Unlike most tests here, setUp only starts the backend and does not
 * call BackendServer.reset.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.HuaweiInfoReq
import com.solsato.zhaopin.vm.bean.OppoInfoReq
import com.solsato.zhaopin.vm.bean.VivoInfoReq
import com.solsato.zhaopin.vm.bean.XiaomiReq
import org.junit.Assert.assertEquals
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
    fun everyVendorReportIsStoredWithItsId() {
        val vm = GuanggaoVM()
        vm.sendHuaweiInfo(HuaweiInfoReq("hw1"))
        // The answer's data is an untyped map, so the test casts it and reads the regId entry.
        assertEquals("hw1", (vm.huaweiInfo.await().data as Map<*, *>)["regId"])
        vm.sendXiaomiInfo(XiaomiReq("mi1"))
        assertEquals("mi1", (vm.xiaomiInfo.await().data as Map<*, *>)["regId"])
        vm.sendVivoInfo(VivoInfoReq("vivo1"))
        assertEquals("vivo1", (vm.vivoInfo.await().data as Map<*, *>)["regId"])
        vm.sendOppoInfo(OppoInfoReq("oppo1"))
        assertEquals("oppo1", (vm.oppoInfo.await().data as Map<*, *>)["regId"])
    }
}
