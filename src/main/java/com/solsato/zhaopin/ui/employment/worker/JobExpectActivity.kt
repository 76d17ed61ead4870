/*
 * Opens a SimpleActivity titled with the job expectation string, and the launcher companion's
 * start passes this class to open.
 */
package com.solsato.zhaopin.ui.employment.worker

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** The job seeker's job expectations. */
class JobExpectActivity : SimpleActivity(R.string.emp_title_expect) {
    companion object launcher {
        fun start(context: Context) = open(context, JobExpectActivity::class.java)
    }
}
