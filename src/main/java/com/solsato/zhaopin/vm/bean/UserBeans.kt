/*
 * Plain request and response holders for login, real-name verification, the chat account and
 * location reports; the response types default every field, so they can be built with no
 * arguments.
 */
package com.solsato.zhaopin.vm.bean

data class LoginReq(val mobile: String = "", val code: String = "")

data class LoginResp(val token: String = "")

/** Real-name verification: the name and ID card number. */
data class UserAuthReq(val realName: String, val idCard: String)

data class UserIMAcct(val userId: Long = 0L, val imAccount: String? = null, val imNickname: String? = null)

data class UserLatLonReq(val lat: String, val lon: String)
