package com.solsato.zhaopin.ui.main.accounting

import androidx.fragment.app.Fragment

/** A fragment that hosts an account entry; it keeps the entry's image paths. */
class AccountWriteFragment : Fragment() {
    private val imagePaths: MutableList<String> = ArrayList()

    fun getImagePaths(): MutableList<String>? = imagePaths
}
