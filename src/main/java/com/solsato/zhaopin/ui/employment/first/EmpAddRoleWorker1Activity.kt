/*
 * Collects a name, a role choice and a birth year and month as the first step of adding a role,
 * then opens the worker or the boss second step. On the next-step tap it reads input from the
 * delegate's views and fields, checks the name and birthday, sends the name through
 * userVM.updateImNickname and packs the values into RoleAdd1. The screen stays in the back stack
 * and listens on EventBus from onStart until onDestroy, so a finish string posted by a later step
 * closes it.
 */
package com.solsato.zhaopin.ui.employment.first

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.UserVM
import com.solsato.zhaopin.vm.bean.RoleAdd1
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import viewmodel.ViewModelUtils

class EmpAddRoleWorker1Activity : BaseActivity<EmpAddRoleWorker1Delegate>() {

    companion object {

        //type 为 1 时进入雇主流程，其余进入工作流程
        fun start(context: Context, type: Int) {
            val intent = Intent(context, EmpAddRoleWorker1Activity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun getDelegateClass(): Class<EmpAddRoleWorker1Delegate> = EmpAddRoleWorker1Delegate::class.java

    val userVM: UserVM by lazy { ViewModelUtils.getViewModel(this, UserVM::class.java) }
    private val delegate get() = viewDelegate

    /**
     * Read lazily from the start() extra; any value other than 1, including the default 0 when the
     * extra is missing, takes the worker branch in onNextStepClick.
     */
    val type by lazy { intent.getIntExtra("type", 0) }

    override fun initPage() {
        super.initPage()
        setStatusBarLightMode(false)

        observeResult()

        bindClicks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here, not in onStop, keeps events arriving while this screen is
        // hidden behind step two, so they can still finish it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(event: String) {
        // Both finish strings close this screen, so it leaves the back stack whichever flow was
        // taken.
        if ("EMP_ROLE_ADD_WORKER_FINISH".equals(event)) {
            finish()
        } else if ("EMP_ROLE_ADD_BOSS_FINISH".equals(event)) {
            finish()
        }
    }

    fun observeResult() {
        observe(userVM.imNicknameData) {
            handleResult(it)
        }
    }

    private fun handleResult(result: InfoResult<*>) {
        if (result.isSuccess) {
        }
    }

    fun bindClicks() {
        delegate.setOnClickListener({ v -> onNextStepClick(v) }, R.id.btnNextStep)
    }

    private fun onNextStepClick(v: View) {
        val name = delegate.binding.etName.text.toString().trim()
        val birthday = delegate.binding.tvBirthday.text.toString().trim()
        val roleType = delegate.roleType
        // The name is trimmed first, so whitespace alone is rejected as empty.
        if (TextUtils.isEmpty(name)) {
            delegate.showToast("请填写姓名")
            return
        }
        if (TextUtils.isEmpty(birthday)) {
            delegate.showToast("请选择出生年月")
            return
        }

        // roleType starts at 1 unless the second role was tapped; the year and month are the
        // values the picker's select callback stored in the delegate.
        val role = RoleAdd1(name, roleType, delegate.birthYear, delegate.birthMonth)

        // The result of this update is delivered to imNicknameData, which observeResult watches.
        userVM.updateImNickname(name)

        if (type != 1) {
            //工作
            EmpAddRoleWorker2Activity.start(this@EmpAddRoleWorker1Activity, role, null, 0)
        } else {
            //雇主
            EmpAddRoleBoss2Activity.start(this@EmpAddRoleWorker1Activity, role, null, 0)
        }
    }
}
