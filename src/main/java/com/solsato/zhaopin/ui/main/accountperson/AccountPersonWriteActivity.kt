/*
 * Sends one AccountingVM request from the delegate's views when the save key is tapped. The
 * loading state starts in save and ends only in the single observer registered in initPage, which
 * handles both outcomes. The observer must be registered before any save, and initPage does that
 * before it wires the key.
 */
package com.solsato.zhaopin.ui.main.accountperson

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.vm.AccountingVM
import com.solsato.zhaopin.vm.bean.AccountAddOtherReq
import org.greenrobot.eventbus.EventBus
import viewmodel.ViewModelUtils

/**
 * Writes one account book entry: the amount, date, remark and images the delegate shows. Once
 * saved, the account book is told to reload and the delegate asks whether to leave or write another.
 */
class AccountPersonWriteActivity : BaseActivity<AccountPersonWriteDelegate>() {

    private val accountingVM by lazy { ViewModelUtils.getViewModel(this, AccountingVM::class.java) }

    override fun getDelegateClass(): Class<AccountPersonWriteDelegate> = AccountPersonWriteDelegate::class.java

    override fun initPage() {
        super.initPage()
        observe(accountingVM.addOtherResult) { result ->
            viewDelegate.hideLoading()
            if (result.isSuccess) {
                // Posted on the default EventBus as a plain String, so subscribers that take a
                // String receive it.
                EventBus.getDefault().post("ACCOUNT_REFRESH_RECORD")
                viewDelegate.showExitConfirm()
            } else {
                viewDelegate.showToast(result.msg)
            }
        }
        viewDelegate.viewBinding.layoutKeyboard.tvSave.setOnClickListener { save() }
    }

    private fun save() {
        val binding = viewDelegate.viewBinding
        // hideLoading is called only from the addOtherResult observer, so every result, failed or
        // not, ends this loading state.
        viewDelegate.showLoading(null)
        // toFloat throws NumberFormatException when the amount text is not a number. For the date
        // label, each run of non-digits becomes one '-' and a trailing '-' is dropped, so a suffix
        // such as 日 disappears. toList copies the adapter's images, so later edits to the adapter
        // do not change the request.
        accountingVM.addAccountOther(
            AccountAddOtherReq(
                AppDroid.getInstance().getUserId(),
                binding.tvAmount.text.toString().toFloat(),
                // the label's digits, as yyyy-MM-dd
                binding.layoutKeyboard.tvDate.text.toString().replace(Regex("\\D+"), "-").trimEnd('-'),
                binding.etRemark.text.toString(),
                viewDelegate.imageAdapter.data.toList()
            )
        )
    }

    companion object {
        /**
         * The id goes into the intent as an extra, and this activity's code does not read it back.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, AccountPersonWriteActivity::class.java).putExtra("id", id))
        }
    }
}
