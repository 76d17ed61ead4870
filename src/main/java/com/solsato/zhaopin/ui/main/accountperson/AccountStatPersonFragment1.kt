/*
 * Shows one worker's statistics. On view creation it binds the delegate, subscribes to the view
 * model's result and then requests data. handleResult feeds the answer into the delegate's two
 * lists. This order matters because the observer and the adapters must exist before the request
 * answers.
 */
package com.solsato.zhaopin.ui.main.accountperson

import android.os.Bundle
import android.view.View
import com.solsato.zhaopin.base.framework.BaseFragment
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.vm.AccountStatVM
import com.solsato.zhaopin.vm.bean.AccountStatPersonJie
import viewmodel.ViewModelUtils

/**
 * 账簿详情
 */
class AccountStatPersonFragment1 : BaseFragment<AccountStatPersonDelegate>() {
    override fun getDelegateClass() = AccountStatPersonDelegate::class.java
    private val delegate get() = viewDelegate
    val accountStatVM: AccountStatVM by lazy { ViewModelUtils.getViewModel(this, AccountStatVM::class.java) }
    /**
     * Reads the "type" argument lazily and falls back to 0 when there are no arguments.
     */
    private val typeArg by lazy { arguments?.getInt("type") ?: 0 }


    override fun onFirstShow() {
        super.onFirstShow()
    }

    companion object {

    }

    fun loadWorkerStat() {
        // The worker id comes from local storage and is 0 when none was saved. The loading state
        // set here is cleared in handleResult.
        val workerId = LocalStorage.getLong("key_stat_worker_id", 0L)
        delegate.showLoading(null)
        accountStatVM.getAccountPersonStatJie(workerId, -1L)
    }

    /**
     * 监听统计结果
     */
    fun requestStat() {
        observe(accountStatVM.personJieLiveData) { result -> handleResult(result) }
    }

    /**
     * 处理结果.
     */
    private fun handleResult(result: InfoResult<AccountStatPersonJie>) {
        // Loading is hidden on both branches. A success without data changes neither list, and a
        // failure shows the result message as a toast.
        if (result.isSuccess) {
            delegate.hideLoading()
            if (result.data != null) {
                delegate.setHeadData(result.data!!.accountRecordStatisticsDetailInfoVoList)
                delegate.setGongData(result.data!!.accountSummaryListInfoVoList)
            }
        } else {
            delegate.hideLoading()
            delegate.showToast(result.msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the binding is dropped here, any getBinding call throws until bindView runs again.
        delegate.clearBinding()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate.bindView(view)
        requestStat()
        initListeners()
        loadWorkerStat()
    }

    fun initListeners() {
    }

}
