/*
 * Opens the recruiter's position screen with no extras, titled from emp_title_zhiwei.
 */
package com.solsato.zhaopin.ui.employment.boss

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** The recruiter's positions. */
class ZhiweiManageActivity : SimpleActivity(R.string.emp_title_zhiwei) {
    companion object launcher {
        fun start(context: Context) = open(context, ZhiweiManageActivity::class.java)
    }
}
