/*
 * Reads the edit mode, the price type and either one worker or a worker list from the intent. On
 * save, it sends every worker id with the two typed prices in a single WorkerManageVM request. The
 * observer registered in initPage ends the loading state for both outcomes, finishing the screen
 * on success or showing the message on failure.
 */
package com.solsato.zhaopin.ui.main.worker

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.vm.WorkerManageVM
import com.solsato.zhaopin.vm.bean.WorkerOut
import com.solsato.zhaopin.vm.bean.WorkerSalaryReq
import org.greenrobot.eventbus.EventBus
import viewmodel.ViewModelUtils

/**
 * Sets the prices of one worker or of the chosen workers; a saved change posts
 * "WORKER_REFRESH_ALL" so the salary list reloads.
 */
class WorkerSalaryEditActivity : BaseActivity<WorkerSalaryEditDelegate>() {
    companion object {
        /**
         * worker and workers go in as Serializable extras, and either may be null; save prefers
         * workers.
         */
        fun start(context: Context, editType: Int, type: Int, worker: WorkerOut?, workers: ArrayList<WorkerOut>?) {
            val intent = Intent(context, WorkerSalaryEditActivity::class.java)
            intent.putExtra("editType", editType)
            intent.putExtra("type", type)
            intent.putExtra("worker", worker)
            intent.putExtra("workers", workers)
            context.startActivity(intent)
        }
    }

    val editType by lazy { intent.getIntExtra("editType", 0) }
    val type by lazy { intent.getIntExtra("type", 0) }
    private val workerVM: WorkerManageVM by lazy { ViewModelUtils.getViewModel(this, WorkerManageVM::class.java) }

    override fun getDelegateClass(): Class<WorkerSalaryEditDelegate> = WorkerSalaryEditDelegate::class.java

    override fun initPage() {
        super.initPage()
        observe(workerVM.getSalaryResult) {
            viewDelegate.hideLoading()
            if (it.isSuccess()) {
                EventBus.getDefault().post("WORKER_REFRESH_ALL")
                finish()
            } else {
                viewDelegate.showToast(it.getMsg())
            }
        }
        viewDelegate.setOnClickListener({ save() }, R.id.btnSave)
    }

    private fun save() {
        // The list wins when present, otherwise the single worker becomes a one-item list, and
        // with neither extra the request carries no ids.
        @Suppress("UNCHECKED_CAST")
        val workers = intent.getSerializableExtra("workers") as ArrayList<WorkerOut>?
            ?: listOfNotNull(intent.getSerializableExtra("worker") as WorkerOut?)
        val binding = viewDelegate.viewBinding
        viewDelegate.showLoading(null)
        // Blank or non-numeric price text is sent as 0f rather than rejected, and type is passed
        // through exactly as the intent gave it.
        workerVM.setSalaryInfo(
            WorkerSalaryReq(
                workers.map { it.workerId },
                type,
                binding.etWorkPrice.text.toString().toFloatOrNull() ?: 0f,
                binding.etOverTimePrice.text.toString().toFloatOrNull() ?: 0f
            )
        )
    }
}
