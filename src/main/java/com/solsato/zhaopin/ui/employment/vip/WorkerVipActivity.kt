/*
 * Runs the worker membership purchase page. initPage observes three EmploymentVM results, requests
 * the buy status and the plan list, and wires the click handlers. A purchase goes from submitBuy
 * to an order request, and the returned order string goes to Alipay on a worker thread. The
 * outcome comes back through payHandler on the main thread and shows a dialog or a toast. WeChat
 * success arrives as an EventBus string and is held in pendingEvent until the page is resumed, so
 * the success dialog is shown only while the fragment manager has not saved state.
 */
package com.solsato.zhaopin.ui.employment.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import com.alipay.sdk.app.PayTask
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.dialog.ConfirmDialog
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.ui.employment.vip.dialog.VipBackDialog
import com.solsato.zhaopin.ui.web.WebViewActivity
import com.solsato.zhaopin.util.AppConfig
import com.solsato.zhaopin.util.AppSettings
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.bean.BuyBeanReq1
import com.solsato.zhaopin.vm.bean.VipBuyStatus
import com.solsato.zhaopin.vm.bean.VipInfoData
import viewmodel.ViewModelUtils
import pay.PayResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户会员购买
 */
class WorkerVipActivity : BaseActivity<WorkerVipDelegate>() {

    /**
     * This holds a WeChat success event that arrived while the page could not show a dialog.
     * onResume clears it once the dialog is shown.
     */
    private var pendingEvent: String? = null
    /**
     * onResume sets this and onPause clears it. onStringEvent uses it to decide whether the
     * success dialog may be shown at once.
     */
    private var resumed = false

    val employmentVM by lazy { ViewModelUtils.getViewModel(this, EmploymentVM::class.java) }
    private val delegate get() = viewDelegate
    /**
     * Overwritten from AppSettings in initPage before any purchase can be made.
     */
    private var buyType = 5 // 会员购买类型
    /**
     * The list stays empty until the plan list result succeeds, and submitBuy does nothing while
     * it is empty.
     */
    private var vipInfoList: List<VipInfoData> = ArrayList()
    /**
     * This is the payment method sent with the order. In this file only onAliPayLayoutClick
     * assigns it, and it assigns the same value.
     */
    private var payMethod = 2
    /**
     * This is the what code that tags Alipay result messages, so handleMessage can tell them from
     * other messages.
     */
    val payMessageWhat = 1
    /**
     * This is set the first time the retention dialog is shown and is never reset. After that,
     * back presses finish the page.
     */
    private var backDialogShown = false

    override fun getDelegateClass(): Class<WorkerVipDelegate> {
        return WorkerVipDelegate::class.java
    }

    override fun initPage() {
        super.initPage()

        setStatusBarLightMode(false)

        observeViewModel()

        buyType = AppSettings.instance.defaultBuyType()
        bindClickListeners()
        // Only loadBuyStatus shows the loading indicator, but both the status result and the list
        // result hide it.
        loadBuyStatus()

        loadVipList()
    }

    /**
     * 绑定页面的所有点击事件
     */
    fun bindClickListeners() {

        // 支付宝支付
        delegate.setOnClickListener(::onAliPayLayoutClick, R.id.payAliLayout)

        // 确认购买
        delegate.setOnClickListener(::onBuyBtnClick, R.id.bottomBuyBtn)

        // 查看协议
        delegate.setOnClickListener(::onAgreementClick, R.id.huiyuan_xieyi)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Only the WeChat success value is replayed here. Any other value stays pending.
        pendingEvent?.let { event ->
            if ("EMP_VIP_WX_PAY_SUCCESS".equals(event)) {
                showBuySuccessDialog()
                pendingEvent = null
            }
        }
    }

    /**
     * On the first press the retention dialog is shown instead of leaving. Once it has been shown,
     * the default back behaviour applies.
     */
    override fun onBackPressed() {
        if (!backDialogShown) {
            handleBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    fun loadVipList() {
        employmentVM.getInterestsByRoleType(1)
    }

    fun observeViewModel() {
        observe(employmentVM.vipInfoListLive) { result ->
            onVipListResult(result)
        }

        observe(employmentVM.payVipPhoneLive) { result ->
            onOrderResult(result)
        }

        observe(employmentVM.vipBuyStatusLive) { result ->
            onBuyStatusResult(result)
        }
    }

    private fun onVipListResult(result: InfoResult<*>) {
        if (result.isSuccess) {
            delegate.hideLoading()
            // The list is kept so that submitBuy can pick the plan by the delegate's selected tab,
            // which indexes the same list passed to bindVipList.
            vipInfoList = result.getData() as List<VipInfoData>
            delegate.bindVipList(result.getData() as List<VipInfoData>)
        } else {
            delegate.hideLoading()
            delegate.showToast(result.msg)
        }
    }

    private fun onOrderResult(result: InfoResult<*>) {
        if (result.isSuccess) {
            delegate.hideLoading()
            // The successful order data is used directly as the order string for Alipay.
            startAliPay(result.getData() as String)
        } else {
            delegate.hideLoading()
            delegate.showToast(result.msg)
        }
    }

    fun startAliPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result is
        // posted to payHandler because the UI may only be changed on the main thread.
        val alipayRunnable = Runnable {
            val alipay = PayTask(this@WorkerVipActivity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = payMessageWhat
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        Thread(alipayRunnable).start()
    }

    @SuppressLint("HandlerLeak")
    private val payHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val resultStatus: String?
            val payResult: PayResult
            when (msg.what) {
                payMessageWhat -> {
                    // payV2 returns a string map, and PayResult parses it to read resultStatus.
                    payResult = PayResult(msg.obj as MutableMap<String, String>)

                    payResult.parseResult()
                    resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showBuySuccessDialog()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        delegate.showToast("支付已取消")
                    } else {
                        // 其他值判断为支付失败
                        delegate.showToast("支付失败")
                    }
                }

                else -> {}
            }
        }
    }

    fun onAliPayLayoutClick(view: View) {
        payMethod = 2
        delegate.binding.aliPayCheck.setImageResource(R.drawable.user_check_box_checked)
        delegate.binding.wxPayCheck.setImageResource(R.drawable.user_check_box_unchecked)
    }

    fun onBuyBtnClick(view: View) {
        submitBuy()
    }

    fun submitBuy() {
        // If the plan list has not loaded, a tap on buy does nothing and shows no loading.
        if (vipInfoList.isNotEmpty()) {
            delegate.showLoading(null)
            // selectedTab must be a valid index into vipInfoList. Otherwise this line throws
            // IndexOutOfBoundsException.
            val vipInfo = vipInfoList[delegate.selectedTab]
            val typeBuyDetailId = vipInfo.rightsInterestsConfigDetailId
            val typeBuyId = vipInfo.rightsInterestsConfigId
            employmentVM.payVipPhone(
                BuyBeanReq1(
                    typeBuyDetailId,
                    typeBuyId,
                    buyType,
                    payMethod
                )
            )
        }
    }

    private fun onAgreementClick(view: View) {
        val url = AppConfig.AGREEMENT_VIP
        //点击协议
        WebViewActivity.start(this@WorkerVipActivity, "会员服务协议", url)
    }

    fun loadBuyStatus() {
        delegate.showLoading(null)
        employmentVM.getVipInfoListData()
    }

    private fun onBuyStatusResult(result: InfoResult<*>) {
        if (result.isSuccess) {
            delegate.hideLoading()
            val vipBuyStatus = result.getData() as VipBuyStatus

            // A status of 1 is treated as already bought: the button is greyed, relabelled and
            // made unclickable. Any other status restores the buy button.
            if (vipBuyStatus.status == 1) {
                // 显示已购买等按钮
                delegate.binding.bottomBuyBtn.setBackgroundResource(R.drawable.btn_buy_gray)
                delegate.binding.bottomBuyBtn.setText("已购买")
                delegate.binding.bottomBuyBtn.setClickable(false)
            } else {
                delegate.binding.bottomBuyBtn.setBackgroundResource(R.drawable.btn_blue_green)
                delegate.binding.bottomBuyBtn.setText("立即购买")
                delegate.binding.bottomBuyBtn.setClickable(true)
            }
        } else {
            delegate.hideLoading()
            delegate.showToast(result.msg)
        }
    }

    /**
     * The retention dialog shows the delegate's current price. Confirm starts the same purchase as
     * the buy button, and cancel finishes the page.
     */
    fun handleBackPressed() {
        if (!backDialogShown) {
            backDialogShown = true
            VipBackDialog.create(1).apply {
                setPriceView(delegate.currentPrice)
                setListener(object : VipBackDialog.VipBackDialogListener {
                    override fun onConfirm() {
                        submitBuy()
                    }

                    override fun onCancel() {
                        this@WorkerVipActivity.finish()
                    }
                })
                show(this@WorkerVipActivity.supportFragmentManager, "backRemindDialog")
            }
        } else {
            this.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts from onStart until onDestroy, so events still arrive while the page
        // is paused or stopped. This is why pendingEvent is needed.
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
    fun onStringEvent(msg: String?) {
        if (msg != null) {
            // A general purchase success closes the page straight away.
            if ("EMP_VIP_BUY_SUCCESS" == msg) {
                // 购买会员成功
                this@WorkerVipActivity.finish()
            } else if ("EMP_VIP_WX_PAY_SUCCESS".equals(msg)) {
                // 微信支付成功
                if (resumed && !supportFragmentManager.isStateSaved) {
                    showBuySuccessDialog()
                } else {
                    pendingEvent = msg
                }
            }
        }
    }

    companion object launcher {
        /**
         * This is the only launcher here, and it adds no extras or flags to the Intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WorkerVipActivity::class.java))
        }
    }

    /**
     * All three buttons dismiss with state loss allowed. The neutral button first opens the
     * purchase records page with the argument 1.
     */
    fun showBuySuccessDialog() {
        ConfirmDialog.create(this@WorkerVipActivity)
            .setTitle(getString(R.string.dialog_delete_tip))
            .setContent(getString(R.string.job_vip_buy_success))
            .setNeutralText(getString(R.string.emp_title_buy_record))
            .show(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(fragment: DialogFragment?) {
                    fragment?.dismissAllowingStateLoss()
                }

                override fun onCancel(fragment: DialogFragment?) {
                    fragment?.dismissAllowingStateLoss()
                }

                override fun onNeutral(fragment: DialogFragment?) {
                    BuyRecordActivity.start(this@WorkerVipActivity, 1)
                    fragment?.dismissAllowingStateLoss()
                }
            })
    }
}
