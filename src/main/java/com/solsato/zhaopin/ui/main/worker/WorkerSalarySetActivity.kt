/*
 * Loads all of the current user's workers for salary setting and sends the chosen ones to the
 * salary edit screen. initPage sets up the result observer before loadWorkers sends the first
 * request. On success the delegate hides the loader and fills the list; on failure it hides the
 * loader and shows the message as a toast. The activity is registered on EventBus from onStart
 * until onDestroy, and it reloads the list when the refresh string arrives.
 */
package com.solsato.zhaopin.ui.main.worker

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.vm.WorkerManageVM
import com.solsato.zhaopin.vm.bean.WorkerAllListReq
import com.solsato.zhaopin.vm.bean.WorkerOut
import viewmodel.ViewModelUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkerSalarySetActivity : BaseActivity<WorkerSalarySetDelegate>() {
    companion object {
        /**
         * type is passed on as an Int extra. The delegate hands it to the adapter, and
         * changeSalary forwards it to the edit screen.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, WorkerSalarySetActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    val type by lazy {
        // If the extra is missing, type is 0, so screens that test for type 1 take their other
        // branch.
        intent.getIntExtra("type", 0)
    }
    val workerVM: WorkerManageVM by lazy {
        ViewModelUtils.getViewModel(this, WorkerManageVM::class.java)
    }

    override fun getDelegateClass(): Class<WorkerSalarySetDelegate> = WorkerSalarySetDelegate::class.java

    override fun initPage() {
        super.initPage()
        setSwipeBackEnable(false)
        // The observer is attached before loadWorkers sends the first request.
        initObserver()
        initClick()
        loadWorkers()
    }

    fun initObserver() {
        observe(workerVM.getWorkerAllListResult) {
            if (it.isSuccess()) {
                viewDelegate.hideLoading()
                viewDelegate.updateDataList(it.getData())
            } else {
                viewDelegate.hideLoading()
                viewDelegate.showToast(it.getMsg())
            }
        }
    }

    /**
     * Collects every row whose choose flag is 1, in adapter order. It then opens the edit screen
     * with editType 1, no single worker and the collected list.
     */
    fun changeSalary() {
        val selectList = ArrayList<WorkerOut>()
        for (workerOut in viewDelegate.salaryAdapter.data) {
            if (workerOut.choose == 1) {
                selectList.add(workerOut)
            }
        }
        // If no row is ticked, only a toast is shown and no screen is opened.
        if (selectList.isEmpty()) {
            viewDelegate.showToast(getString(R.string.hint_salary_no_choose))
        } else {
            WorkerSalaryEditActivity.start(
                this@WorkerSalarySetActivity,
                1,
                type,
                null,
                selectList
            )
        }
    }

    fun loadWorkers() {
        viewDelegate.showLoading(null)
        // The request uses the stored user id. Its result comes back through
        // getWorkerAllListResult, which initObserver handles.
        val req = WorkerAllListReq(
            AppDroid.getInstance().getUserId(),
            1,
            -1
        )
        workerVM.queryCurAllList(req)
    }

    fun initClick() {
        viewDelegate.setOnClickListener({ changeSalary() }, R.id.btnChange)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered checks stop a second registration when onStart runs again after onStop,
        // because unregistering happens only in onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(message: String) {
        // Any other String posted on the bus is ignored.
        if ("WORKER_REFRESH_ALL" == message) {
            loadWorkers()
        }
    }
}
