/*
 * Registers four MoneyVM observers, each routed through onResult, so a failure becomes a toast and
 * a success updates a delegate adapter and its header views. Startup requests the campaign info
 * and the first rank page. The invite and bonus lists load only when their loaders are called.
 * startCountdown reads the last campaign info held by moneyVM, so it does nothing until that info
 * has arrived.
 */
package com.solsato.zhaopin.ui.main.money

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.MoneyVM
import com.solsato.zhaopin.vm.bean.MoneyPageListReq
import viewmodel.ViewModelUtils

/**
 * "领现金": the invite campaign, its rank list and the user's invites and bonuses, each tab
 * loaded when MoneyDelegate2 switches to it.
 */
class MoneyActivity : BaseActivity<MoneyDelegate2>() {

    private val moneyVM by lazy { ViewModelUtils.getViewModel(this, MoneyVM::class.java) }
    private var countdown: CountDownTimer? = null

    override fun getDelegateClass(): Class<MoneyDelegate2> = MoneyDelegate2::class.java

    override fun initPage() {
        super.initPage()
        observe(moneyVM.moneyActInfo) { result -> onResult(result) { viewDelegate.updateActivityInfo(it) } }
        observe(moneyVM.rankList) { result ->
            onResult(result) {
                viewDelegate.rankAdapter.setList(it.list)
                viewDelegate.updateRank(it.list)
            }
        }
        observe(moneyVM.myInvite) { result ->
            onResult(result) {
                viewDelegate.myInviteAdapter.setList(it.list)
                viewDelegate.updateInvite(it)
            }
        }
        observe(moneyVM.myBonus) { result ->
            onResult(result) {
                viewDelegate.myBonusAdapter.setList(it.list)
                viewDelegate.updateMyBonus(it)
            }
        }
        moneyVM.loadMoneyActInfo()
        loadRankList()
    }

    private fun <T> onResult(result: InfoResult<T>, show: (T) -> Unit) {
        if (result.isSuccess) show(result.data) else viewDelegate.showToast(result.msg)
    }

    /** Counts the running campaign down to its end and then asks for its state again. */
    fun startCountdown() {
        countdown?.cancel()
        // Returns without a new timer when no info is loaded or seconds is not positive; the old
        // timer is already cancelled by then.
        val seconds = moneyVM.moneyActInfo.value?.data?.seconds?.takeIf { it > 0 } ?: return
        countdown = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole days left, rounded down: 90,000,000 ms, which is 25 hours, shows 1.
                viewDelegate.tvDay.text = "${millisUntilFinished / (24 * 60 * 60 * 1000)}"
            }

            override fun onFinish() {
                // Reloading delivers a new moneyActInfo value, and a new countdown starts only if
                // startCountdown is called again.
                moneyVM.loadMoneyActInfo()
            }
        }.start()
    }

    fun loadRankList() {
        // Each loader asks for page 1 with PAGE_SIZE rows, and no later page is requested here.
        moneyVM.loadRankList(MoneyPageListReq(1, PAGE_SIZE))
    }

    fun loadInviteList() {
        moneyVM.loadMyInviteList(MoneyPageListReq(1, PAGE_SIZE))
    }

    fun loadMyBonusList() {
        moneyVM.loadMyBonusList(MoneyPageListReq(1, PAGE_SIZE))
    }

    override fun onDestroy() {
        // Cancelling stops further ticks from writing into the delegate after the activity is
        // gone.
        countdown?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 50

        fun start(context: Context) {
            context.startActivity(Intent(context, MoneyActivity::class.java))
        }
    }
}
