/*
 * Opens step 2 of the job-seeker role flow and passes role, expect and type as extras.
 */
package com.solsato.zhaopin.ui.employment.first

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity
import com.solsato.zhaopin.vm.bean.JobExpectItem
import com.solsato.zhaopin.vm.bean.RoleAdd1

/** Step 2 of adding the job-seeker role: the job expectation. */
class EmpAddRoleWorker2Activity : SimpleActivity(R.string.emp_title_worker2) {
    companion object {
        /**
         * A null role or expect fails the Serializable cast in open, so it is put in as a null
         * extra.
         */
        fun start(context: Context, role: RoleAdd1?, expect: JobExpectItem?, type: Int) =
            open(context, EmpAddRoleWorker2Activity::class.java, "role" to role, "expect" to expect, "type" to type)
    }
}
