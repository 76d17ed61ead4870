/*
 * Shows the personal statistics screen. initPage binds the observer first and then requests the
 * totals for the current user. A successful response fills three summary amounts from a single
 * AccountingTopResp, and a failure hides the loading state and shows the server message.
 */
package com.solsato.zhaopin.ui.main.accountperson

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.AccountStatVM
import com.solsato.zhaopin.vm.bean.AccountingTopResp
import viewmodel.ViewModelUtils

class AccountPersonStatActivity : BaseActivity<AccountPersonStatDelegate>() {


    /**
     * Read lazily from the "id" extra set by Launcher.start.
     */
    private val accountId by lazy { intent.getStringExtra("id") }
    private val accountStatVM by lazy { ViewModelUtils.getViewModel(this, AccountStatVM::class.java) }

    override fun getDelegateClass(): Class<AccountPersonStatDelegate> {
        return AccountPersonStatDelegate::class.java
    }

    override fun initPage() {
        super.initPage()
        setFitsSystemWindows(false)
        bindStatViewModel()

        initToolbar()
        initListeners()
        loadStatData()
    }

    private fun loadStatData() {
        // The user id is fetched each time the data loads, not kept in a field.
        val userId = AppDroid.getInstance().getUserId()
        accountStatVM.getAccountTopNewJie( -1, userId)
    }

    private fun bindStatViewModel() {
        observe(accountStatVM.accountTopLiveData, ::onStatResult)
    }

    /**
     * A success with null data changes nothing, so the views keep their layout text. The month
     * figure here comes from totalSettleMonthPrice, while the home screen uses totalPayPrice.
     */
    private fun onStatResult(result: InfoResult<AccountingTopResp>) {
        if (result.isSuccess) {
            result.data?.let { item ->
                viewDelegate.viewBinding.includeTop.tvMonthAmount.text = PriceFormatter.format(item.totalSettleMonthPrice)
                viewDelegate.viewBinding.includeTop.tvSettleAmount.text = PriceFormatter.format(item.totalSettlePrice)
                viewDelegate.viewBinding.includeTop.tvRemainAmount.text = PriceFormatter.format(item.remainingSalary)
            }
        } else {
            viewDelegate.hideLoading()
            viewDelegate.showToast(result.msg)
        }
    }

    private fun initToolbar() {

    }

    private fun initListeners() {

    }
    /**
     * Puts the id under "id", the key that accountId reads.
     */
    companion object Launcher {
        fun start(context: Context, id: String) {
            val intent = Intent(context, AccountPersonStatActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
