package com.solsato.zhaopin.ui.employment.first

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity
import com.solsato.zhaopin.vm.bean.JobHomeItem
import com.solsato.zhaopin.vm.bean.RoleAdd1

/** Step 2 of publishing a position; type 0 adds the recruiter role, 1 publishes, 2 edits [job]. */
class EmpAddRoleBoss2Activity : SimpleActivity(R.string.emp_title_boss2) {
    companion object launcher {
        fun start(context: Context, role: RoleAdd1?, job: JobHomeItem?, type: Int) =
            open(context, EmpAddRoleBoss2Activity::class.java, "role" to role, "job" to job, "type" to type)
    }
}
