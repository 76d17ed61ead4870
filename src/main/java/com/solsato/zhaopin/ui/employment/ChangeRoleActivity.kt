/*
 * Shows the user's current role and a button for switching to the other one. A click asks
 * EmploymentVM to switch. A successful reply stores the new role, posts "EMP_ROLE_CHANGE" on
 * EventBus and closes the page.
 */
package com.solsato.zhaopin.ui.employment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity
import com.solsato.zhaopin.vm.EmploymentVM
import org.greenrobot.eventbus.EventBus
import viewmodel.ViewModelUtils

/** Switches the user between job seeker and recruiter. */
class ChangeRoleActivity : SimpleActivity(R.string.emp_title_change_role) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = ViewModelUtils.getViewModel(this, EmploymentVM::class.java)
        // The roles are 1 and 2, so 3 - other gives the current one. A stored 2 makes other 1. Any
        // other stored value, including the default 0, makes other 2 and shows role 1 as current.
        val other = if (AppDroid.getInstance().currentRole() == 2) 1 else 2
        binding.tvInfo.text = getString(R.string.emp_role_current, roleName(3 - other))
        binding.btnAction.text = getString(R.string.emp_role_switch, roleName(other))
        binding.btnAction.visibility = View.VISIBLE
        binding.btnAction.setOnClickListener { vm.updateRoleType(other) }
        vm.roleTypeLive.observe(this) {
            // On failure the server's message is shown in a toast and the page stays open.
            if (!it.isSuccess) return@observe Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            // Stores the roleType from the reply, not the value that was asked for.
            AppDroid.getInstance().setRole(it.data.roleType)
            EventBus.getDefault().post("EMP_ROLE_CHANGE")
            finish()
        }
    }

    private fun roleName(role: Int) = getString(if (role == 2) R.string.emp_role_boss else R.string.emp_role_worker)

    companion object launcher {
        fun start(context: Context) = open(context, ChangeRoleActivity::class.java)
    }
}
