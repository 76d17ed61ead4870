package com.solsato.zhaopin.util

class AppSettings private constructor() {
    /** Plan preselected on the VIP page: 5 is the membership. */
    fun defaultBuyType() = 5

    companion object {
        val instance = AppSettings()
    }
}
