package com.solsato.zhaopin.ui.employment.first

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.base.framework.BaseActivity

/** Step 3 of publishing a position: the salary range, on EmpAddRoleBoss3Delegate. */
class EmpAddRoleBoss3Activity : BaseActivity<EmpAddRoleBoss3Delegate>() {
    override fun getDelegateClass() = EmpAddRoleBoss3Delegate::class.java

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, EmpAddRoleBoss3Activity::class.java))
    }
}
