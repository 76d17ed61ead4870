/*
 * Opens a SimpleActivity titled with the resume string, and the launcher companion's start passes
 * this class to open.
 */
package com.solsato.zhaopin.ui.employment.worker

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** The job seeker's online resume. */
class ResumeActivity : SimpleActivity(R.string.emp_title_resume) {
    companion object launcher {
        fun start(context: Context) = open(context, ResumeActivity::class.java)
    }
}
