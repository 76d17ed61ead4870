// Stand-in for Alipay's com.alipay.sdk.app.PayTask: billing is not rebuilt, so payV2 always answers unpaid
// (resultStatus "6001", cancelled). Only test code may make it answer otherwise (a Robolectric shadow).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        hashMapOf("resultStatus" to "6001")
}
