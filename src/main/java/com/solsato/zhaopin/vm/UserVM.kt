/*
 * Sends the user-account calls for this view model: each public method hands one private
 * MutableLiveData and a block calling UserApi to the inherited request helper, and screens observe
 * the matching public field. Login is the only path with an extra step. Its response passes
 * through saveToken, which stores the token in LocalStorage when the result is a success. Apart
 * from userApi, the methods share no state.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.UserApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.vm.bean.LoginReq
import com.solsato.zhaopin.vm.bean.LoginResp
import com.solsato.zhaopin.vm.bean.UserAuthReq
import com.solsato.zhaopin.vm.bean.UserBasicInfo
import com.solsato.zhaopin.vm.bean.UserIMAcct
import com.solsato.zhaopin.vm.bean.UserLatLonReq

class UserVM : AppModel() {

    /**
     * Built by createService on first access, not when the view model is constructed.
     */
    private val userApi by lazy { createService(UserApi::class.java) }

    private val loginResult = MutableLiveData<InfoResult<LoginResp>>()
    val loginData: LiveData<InfoResult<LoginResp>> = loginResult

    private val checkResult = MutableLiveData<InfoResult<Boolean>>()
    /**
     * Typed as MutableLiveData, unlike loginData, so holders of this field can also set values on
     * it. The same holds for bindData through oaidData.
     */
    val checkData: MutableLiveData<InfoResult<Boolean>> = checkResult

    private val phoneResult = MutableLiveData<InfoResult<String>>()
    val phoneData: LiveData<InfoResult<String>> = phoneResult

    private val basicInfoResult = MutableLiveData<InfoResult<UserBasicInfo>>()
    val basicInfoData: LiveData<InfoResult<UserBasicInfo>> = basicInfoResult

    private val bindResult = MutableLiveData<InfoResult<Any>>()
    val bindData: MutableLiveData<InfoResult<Any>> = bindResult

    private val avatarResult = MutableLiveData<InfoResult<Any>>()
    val avatarData: MutableLiveData<InfoResult<Any>> = avatarResult

    private val authResult = MutableLiveData<InfoResult<Any>>()
    val authData: MutableLiveData<InfoResult<Any>> = authResult

    private val thirdAccountResult = MutableLiveData<InfoResult<UserIMAcct>>()
    val thirdAccountData: MutableLiveData<InfoResult<UserIMAcct>> = thirdAccountResult

    private val imNicknameResult = MutableLiveData<InfoResult<Any>>()
    val imNicknameData: MutableLiveData<InfoResult<Any>> = imNicknameResult

    private val latLonResult = MutableLiveData<InfoResult<Any>>()
    val latLonData: MutableLiveData<InfoResult<Any>> = latLonResult

    private val oaidResult = MutableLiveData<InfoResult<Any>>()
    val oaidData: MutableLiveData<InfoResult<Any>> = oaidResult

    fun getPhoneNum(loginReq: LoginReq) {
        request(phoneResult) { userApi.phoneNum(loginReq) }
    }

    fun userLogin(loginReq: LoginReq) {
        // saveToken runs inside the request block, so the token is stored before request receives
        // the result.
        request(loginResult) { saveToken(userApi.login(loginReq)) }
    }

    /**
     * Writes result.data.token under key_token only when isSuccess is true. It then returns the
     * same result unchanged, so a failed login reaches loginResult with nothing stored.
     */
    private fun saveToken(result: InfoResult<LoginResp>): InfoResult<LoginResp> {
        if (result.isSuccess()) {
            LocalStorage.putString("key_token", result.data.token)
        }
        return result
    }

    /**
     * Takes the same LoginReq type as userLogin but does not touch the stored token.
     */
    fun bindInfo(loginReq: LoginReq){
        request(bindResult){ userApi.bindInfo(loginReq)}
    }

    // 获取用户信息
    fun getUserBasicInfo() {
        request(basicInfoResult) { userApi.userBasicInfo() }
    }

    // 更新用户头像
    fun updateUserHead(avatarUrl: String) {
        request(avatarResult) { userApi.updateUserHead(avatarUrl) }
    }

    // 添加或者更新认证
    fun addOrUpdateAuth(userAuthReq: UserAuthReq){
        request(authResult){ userApi.addOrUpdateAuth(userAuthReq) }
    }

    // 获取 IM 账号
    fun getThirdInstantAccount() {
        request(thirdAccountResult) { userApi.thirdInstantAccount() }
    }

    // 设置 IM 昵称
    fun updateImNickname(nickname: String) {
        request(imNicknameResult) { userApi.updateImNickname(nickname) }
    }

    // 更新经纬度
    fun updateLatLon(userLatLonReq: UserLatLonReq) {
        request(latLonResult) { userApi.updateLatLon(userLatLonReq) }
    }

    /**
     * Passes the oaid string as given, and its outcome goes to oaidResult.
     */
    fun updateOaid(oaid:String){
        request(oaidResult){ userApi.updateOaid(oaid) }
    }

}
