/*
 * Gives key/value access to one private SharedPreferences file. Because prefs is lateinit, init
 * must run before any get or put.
 */
package com.solsato.zhaopin.base.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Small key/value store over SharedPreferences, opened by AppDroid.
 */
object LocalStorage {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE)
    }

    fun putString(key: String, value: String?) = put(key, value)

    fun getString(key: String): String? = get(key) as String?

    fun putInt(key: String, value: Int) = put(key, value)

    /**
     * Reads from the prefs.all map and casts the value; a missing key returns the default.
     */
    fun getInt(key: String, default: Int): Int = get(key) as Int? ?: default

    fun getLong(key: String, default: Long): Long = get(key) as Long? ?: default

    private fun get(key: String): Any? = prefs.all[key]

    private fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Int values are stored as ints. Everything else goes through putString, and a null there
        // removes the key.
        when (value) {
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value as String?)
        }
        // apply writes to disk in the background, but later reads through prefs.all already see
        // the new value.
        editor.apply()
    }
}
