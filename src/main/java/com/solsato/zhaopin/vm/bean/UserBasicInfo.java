package com.solsato.zhaopin.vm.bean;

/** The user's profile; isRealAuth 1 means real-name verified. Java, as callers read it both as a property and as isRealAuth(). */
public class UserBasicInfo {
    private int isRealAuth;

    public int isRealAuth() {
        return isRealAuth;
    }
}
