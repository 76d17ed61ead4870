package com.solsato.zhaopin.util

import android.content.Context

/** Remembers that the user passed real-name verification (1), so the check is not fetched again. */
object AccountTypeHelper {
    private const val KEY = "key_real_auth"

    fun getAuthState(context: Context?): Int = prefs(context)?.getInt(KEY, 0) ?: 0

    fun setAuthed(context: Context?) {
        prefs(context)?.edit()?.putInt(KEY, 1)?.apply()
    }

    private fun prefs(context: Context?) = context?.getSharedPreferences("account_type", Context.MODE_PRIVATE)
}
