/*
 * Shows purchase records one page at a time. The pager made by the delegate asks EmploymentVM for
 * a page. The reply comes back on buyRecordPageLive and is handed to the pager.
 */
package com.solsato.zhaopin.ui.employment.vip

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.bean.BuyRecordPageReq
import viewmodel.ViewModelUtils

/** Purchase records bought under one role (roleType 1: the job seeker's VIP cards), paged from the server. */
class BuyRecordActivity : BaseActivity<BuyRecordDelegate>() {
    private val employmentVM by lazy { ViewModelUtils.getViewModel(this, EmploymentVM::class.java) }
    /**
     * A missing extra defaults to 1.
     */
    private val roleType by lazy { intent.getIntExtra("roleType", 1) }
    /**
     * Built lazily, so it exists only after onCreate has created viewDelegate.
     */
    private val pager by lazy {
        viewDelegate.createPageController(viewDelegate.adapter, viewDelegate.binding.refreshLayout, { page, size ->
            employmentVM.queryPaymentRecordPageList(BuyRecordPageReq(roleType, page, size))
        }, false)
    }

    override fun getDelegateClass() = BuyRecordDelegate::class.java

    override fun initPage() {
        super.initPage()
        observe(employmentVM.buyRecordPageLive) {
            // On failure the server's message appears as a toast before the page data is handed
            // on.
            if (!it.isSuccess) viewDelegate.showToast(it.msg)
            // The second argument is true for a failed reply; the lambda passed with it calls
            // pager.refresh(true).
            pager.setPageData(it.data, !it.isSuccess) { pager.refresh(true) }
        }
        // Starts loading the first page once the observer is in place.
        pager.refresh(false)
    }

    companion object {
        fun start(context: Context, roleType: Int) =
            context.startActivity(Intent(context, BuyRecordActivity::class.java).putExtra("roleType", roleType))
    }
}
