/*
 * Runs UserVM through real-name auth, IM nickname, coordinates and login against the backend,
 * reading back each change. Auth must flip isRealAuth from 0 to 1, and the nickname must show in
 * the third-party account. The coordinates are read straight from the backend over HTTP. A correct
 * code then stores a token under key_token, and a wrong code must fail without changing that
 * stored token.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.LoginReq
import com.solsato.zhaopin.vm.bean.UserAuthReq
import com.solsato.zhaopin.vm.bean.UserLatLonReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UserVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun authImAccountCoordinatesAndFailedLoginKeepsToken() {
        val vm = UserVM()
        vm.getUserBasicInfo()
        assertEquals(0, vm.basicInfoData.await().data.isRealAuth)
        vm.addOrUpdateAuth(UserAuthReq("李明", "320506199001011234"))
        assertTrue(vm.authData.await().isSuccess)
        vm.getUserBasicInfo()
        assertEquals(1, vm.basicInfoData.await().data.isRealAuth)
        vm.updateImNickname("木工老李")
        assertTrue(vm.imNicknameData.await().isSuccess)
        vm.getThirdInstantAccount()
        assertEquals("木工老李", vm.thirdAccountData.await().data.imNickname)
        vm.updateLatLon(UserLatLonReq("31.2990", "120.5853"))
        assertTrue(vm.latLonData.await().isSuccess)
        // No UserVM answer carries the coordinates: read the stored user from the stand-in.
        val user = URL("http://127.0.0.1:${TestBackend.start()}/solsato-api/v1/user/solsatoRecruitmentUser/getUserBasicInfo").readText()
        // The stored lat and lon are matched as exact JSON text, so both must stay strings with
        // the digits sent, and 31.2990 must keep its trailing zero.
        assertTrue(user, user.contains("\"lat\":\"31.2990\",\"lon\":\"120.5853\""))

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
