package com.solsato.zhaopin.ui.employment

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** Switches the user between job seeker and recruiter. */
class ChangeRoleActivity : SimpleActivity(R.string.emp_title_change_role) {
    companion object launcher {
        fun start(context: Context) = open(context, ChangeRoleActivity::class.java)
    }
}
