/*
 * Runs the personal bookkeeping home screen, which shows four summary amounts at the top and a
 * paged list of account records. initPage fixes userId, binds the result observers and click
 * handlers, and fills the summary with values cached from an earlier visit. It then requests the
 * four totals and the first page of records. Each top handler formats its amount, shows it and
 * writes it to LocalStorage under its own key, so the next visit starts from the latest value. An
 * EventBus string "ACCOUNT_REFRESH_RECORD" runs the same totals and list reload again.
 */
package com.solsato.zhaopin.ui.main.accountperson

import android.content.Context
import android.content.Intent
import android.view.View
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.util.DateUtils
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.AccountingVM
import com.solsato.zhaopin.vm.bean.AccountListReq
import com.solsato.zhaopin.vm.bean.AccountingTopReq
import com.solsato.zhaopin.vm.bean.AccountingTopResp
import paging.PageController
import viewmodel.ViewModelUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountPersonActivity : BaseActivity<AccountPersonDelegate>() {


    /**
     * Read lazily from the "id" extra that Launcher.start puts in the intent.
     */
    private val accountId by lazy { intent.getStringExtra("id") }
    /**
     * Created on first access, which is the observer binding in initPage.
     */
    private val accountingVM by lazy { ViewModelUtils.getViewModel(this, AccountingVM::class.java) }
    /**
     * Stays 0 until initPage reads it, so every request must be built after that point.
     */
    private var userId : Long = 0L

    /**
     * Built on the first reloadData call, and ties the delegate's adapter and refresh layout
     * together. The controller hands its page requests to onPageRequest.
     */
    private val pageWrapper by lazy {
        viewDelegate.createPageController(viewDelegate.homeAdapter, viewDelegate.viewBinding.refreshLayout, ::onPageRequest, false)
    }


    override fun getDelegateClass(): Class<AccountPersonDelegate> {
        return AccountPersonDelegate::class.java
    }

    /**
     * The steps run in a fixed order: userId is set before any request is built, and observers are
     * bound before the requests go out. Cached totals are shown first so the header is not blank
     * while the network calls run.
     */
    override fun initPage() {
        super.initPage()
        setFitsSystemWindows(false)

        // Read only here, so a user change while this screen is open is not picked up.
        userId = AppDroid.getInstance().getUserId()
        bindViewModels()

        bindClicks()
        initExtra()
        // 先显示缓存的汇总，再拉取汇总并刷新记录
        showCachedTotals()
        loadTopStats()
        reloadData()
    }

    private fun reloadData() {
        // The loading indicator is hidden again in onRecordListResult on both success and failure.
        viewDelegate.showLoading(null)
        pageWrapper.refresh(true)
    }

    /**
     * Receives every String posted on the default bus, but only the refresh marker acts. MAIN
     * delivery lets the handlers touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(event: String) {
        if ("ACCOUNT_REFRESH_RECORD" == event) {
            //收到刷新通知：重置分页并重新拉取接口
            loadTopStats()
            reloadData()
        }
    }

    /**
     * Unregistering only in onDestroy means refresh events still arrive while the screen is
     * stopped in the back stack.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again after every stop, and EventBus throws if the same subscriber
        // registers twice, so this check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun bindViewModels() {
        observe(accountingVM.recordListResult, ::onRecordListResult)
        observe(accountingVM.top1Result, ::onTop1Result)
        observe(accountingVM.top2Result, ::onTop2Result)
        observe(accountingVM.top3Result, ::onTop3Result)
        observe(accountingVM.top4Result, ::onTop4Result)
    }

    /**
     * A failed result leaves the current text, either cached or previous, untouched. A success
     * with null data shows and caches "0".
     */
    private fun onTop1Result(result: InfoResult<AccountingTopResp?>) {
        if (result.isSuccess) {
            val data = result.data
            if (data != null) {
                val value = PriceFormatter.format(data.totalPayPrice)
                LocalStorage.putString("key_acct_top1", value)
                viewDelegate.viewBinding.includeTop.tvTotalAmount.text = value
            } else {
                LocalStorage.putString("key_acct_top1", "0")
                viewDelegate.viewBinding.includeTop.tvTotalAmount.text = "0"
            }
        }
    }

    /**
     * This is the same pattern as onTop1Result, for the current-month request, and it reads
     * totalPayPrice.
     */
    private fun onTop2Result(result: InfoResult<AccountingTopResp?>) {
        if (result.isSuccess) {
            val data = result.data
            if (data != null) {
                val value = PriceFormatter.format(data.totalPayPrice)
                LocalStorage.putString("key_acct_top2", value)
                viewDelegate.viewBinding.includeTop.tvMonthAmount.text = value
            } else {
                LocalStorage.putString("key_acct_top2", "0")
                viewDelegate.viewBinding.includeTop.tvMonthAmount.text = "0"
            }
        }
    }

    /**
     * This one reads totalSettlePrice for the all-time settle request.
     */
    private fun onTop3Result(result: InfoResult<AccountingTopResp?>) {
        if (result.isSuccess) {
            val data = result.data
            if (data != null) {
                val value = PriceFormatter.format(data.totalSettlePrice)
                LocalStorage.putString("key_acct_top3", value)
                viewDelegate.viewBinding.includeTop.tvSettleAmount.text = value
            } else {
                LocalStorage.putString("key_acct_top3", "0")
                viewDelegate.viewBinding.includeTop.tvSettleAmount.text = "0"
            }
        }
    }

    /**
     * This one reads remainingSalary, and writes it to the fourth cache key and the remain view.
     */
    private fun onTop4Result(result: InfoResult<AccountingTopResp?>) {
        if (result.isSuccess) {
            val data = result.data
            if (data != null) {
                val value = PriceFormatter.format(data.remainingSalary)
                LocalStorage.putString("key_acct_top4", value)
                viewDelegate.viewBinding.includeTop.tvRemainAmount.text = value
            } else {
                LocalStorage.putString("key_acct_top4", "0")
                viewDelegate.viewBinding.includeTop.tvRemainAmount.text = "0"
            }
        }
    }

    /**
     * Sends four independent requests. Top1, Top3 and Top4 pass empty date strings, and only Top2
     * is limited to the current month. Their results can arrive in any order, because each handler
     * writes only its own view and key.
     */
    private fun loadTopStats() {
        accountingVM.getAccountingTop1(AccountingTopReq(userId, "", ""))
        accountingVM.getAccountingTop2(
            AccountingTopReq(
                userId,
                DateUtils.getCurrentMonthStartDate(),
                DateUtils.getCurrentMonthEndDate()
            )
        )
        accountingVM.getAccountingTop3(AccountingTopReq(userId, "", ""))
        accountingVM.getAccountingTop4(AccountingTopReq(userId, "", ""))
    }

    private fun bindClicks() {
        viewDelegate.setOnClickListener(::onStatClick , R.id.accTopStat)
        viewDelegate.setOnClickListener(::onAddClick , R.id.btnJizhang)
    }

    private fun initExtra() {
    }

    /**
     * Shows the strings saved by the onTopN handlers on an earlier load, and reads them before any
     * new result can arrive.
     */
    private fun showCachedTotals() {
        viewDelegate.viewBinding.includeTop.tvTotalAmount.text = LocalStorage.getString("key_acct_top1")
        viewDelegate.viewBinding.includeTop.tvMonthAmount.text = LocalStorage.getString("key_acct_top2")
        viewDelegate.viewBinding.includeTop.tvSettleAmount.text = LocalStorage.getString("key_acct_top3")
        viewDelegate.viewBinding.includeTop.tvRemainAmount.text = LocalStorage.getString("key_acct_top4")
    }

    /**
     * On success the data is cast to PageResponse and handed to the delegate along with the retry
     * callback. On failure a toast shows the server message.
     */
    private fun onRecordListResult(result: InfoResult<*>) {
        if (result.isSuccess) {
            viewDelegate.hideLoading()
            viewDelegate.setPageData(result.data as PageResponse<*>?, false, ::onRetryClick)
        } else {
            viewDelegate.hideLoading()
            viewDelegate.showToast(result.msg)
        }
    }

    // 每页固定 10 条，第二个参数不使用
    private fun onPageRequest(page: Int, pageSize: Int) {
        val req = AccountListReq(userId, page, PageController.PAGE_SIZE)
        accountingVM.getAccountRecordList(req)
    }

    /**
     * Retry takes the same path as the first load, showing the loading state and refreshing the
     * controller.
     */
    private fun onRetryClick(v: View) {
        reloadData()
    }

    /**
     * Opens the stats screen with an empty id.
     */
    private fun onStatClick(v: View) {
        AccountPersonStatActivity.start(this, "")
    }

    private fun onAddClick(v: View) {
        // 跳转写账
        AccountPersonWriteActivity.start(this, "")
    }

    /**
     * Stores the id under "id", the key that accountId reads.
     */
    companion object Launcher {
        fun start(context: Context, id: String) {
            val intent = Intent(context, AccountPersonActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
