package com.solsato.zhaopin.vm.bean

data class LoginReq(val mobile: String = "", val code: String = "")

data class LoginResp(val token: String = "")

class UserAuthReq

class UserIMAcct

class UserLatLonReq
