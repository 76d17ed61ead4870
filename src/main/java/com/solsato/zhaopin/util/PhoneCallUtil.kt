package com.solsato.zhaopin.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneCallUtil {
    /** Opens the dialler with the number filled in. */
    fun callPhone(context: Context, phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: "")))
        context.startActivity(intent)
    }
}
