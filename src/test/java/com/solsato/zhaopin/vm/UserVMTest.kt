package com.solsato.zhaopin.vm

import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.LoginReq
import com.solsato.zhaopin.vm.bean.UserAuthReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class UserVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun authShowsInBasicInfoAndFailedLoginKeepsToken() {
        val vm = UserVM()
        vm.getUserBasicInfo()
        assertEquals(0, vm.basicInfoData.await().data.isRealAuth)
        vm.addOrUpdateAuth(UserAuthReq())
        assertTrue(vm.authData.await().isSuccess)
        vm.getUserBasicInfo()
        assertEquals(1, vm.basicInfoData.await().data.isRealAuth)

        vm.userLogin(LoginReq("13800000002", "222222"))
        assertTrue(vm.loginData.await().isSuccess)
        val token = LocalStorage.getString("key_token")
        assertNotNull(token)
        vm.userLogin(LoginReq("13800000002", "000000"))
        val failed = vm.loginData.await()
        assertFalse(failed.isSuccess)
        assertEquals("验证码错误", failed.msg)
        assertEquals(token, LocalStorage.getString("key_token"))
    }
}
