package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class GongdiVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun deletedProjectIsGone() {
        val vm = GongdiVM()
        vm.getGongdiBasicInfo(6002L)
        assertTrue(vm.gongdiDetailData.await().isSuccess)
        vm.deleteGongdi(6002L)
        assertTrue(vm.deleteGongdiData.await().isSuccess)
        vm.getGongdiBasicInfo(6002L)
        val gone = vm.gongdiDetailData.await()
        assertFalse(gone.isSuccess)
        assertEquals("工地不存在", gone.msg)
    }
}
