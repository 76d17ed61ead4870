/*
 * Opens a SimpleActivity titled with the verification string, and the launcher companion's start
 * passes this class to open.
 */
package com.solsato.zhaopin.ui.employment.worker

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** Real-name verification. */
class IdentityAuthActivity : SimpleActivity(R.string.emp_title_auth) {
    companion object launcher {
        fun start(context: Context) = open(context, IdentityAuthActivity::class.java)
    }
}
