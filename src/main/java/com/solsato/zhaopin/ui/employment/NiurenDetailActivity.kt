/*
 * Opens a talent's profile page and passes userId as a Long extra.
 */
package com.solsato.zhaopin.ui.employment

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** A talent's profile, for recruiters. */
class NiurenDetailActivity : SimpleActivity(R.string.emp_title_niuren) {
    companion object {
        fun start(context: Context, userId: Long) = open(context, NiurenDetailActivity::class.java, "userId" to userId)
    }
}
