/*
 * Drives the money campaign screen under Robolectric against the test backend and checks what
 * reaches the view delegate's widgets: the campaign status, the rank list, the invite list and the
 * bonus list. Each test starts the backend and resets the server before it builds the activity, so
 * the expected names, counts and amounts come from that reset data. Loads start either through
 * direct MoneyVM calls or through tab clicks. Each assertion follows an await on the LiveData it
 * depends on, because the answers arrive asynchronously. Navigation is checked through the shadow
 * activity's next started intent.
 */
package com.solsato.zhaopin.ui.main

import android.view.View
import com.solsato.zhaopin.R
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.ui.main.money.MoneyActivity
import com.solsato.zhaopin.ui.main.money.MyBonusActivity
import com.solsato.zhaopin.util.Constant
import com.solsato.zhaopin.vm.MoneyVM
import com.solsato.zhaopin.vm.UserVM
import com.solsato.zhaopin.vm.bean.LoginReq
import com.solsato.zhaopin.vm.bean.MoneyActInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import viewmodel.ViewModelUtils

@RunWith(RobolectricTestRunner::class)
class MoneyActivityTest {

    @Test
    fun campaignRankInvitesAndBonusTabs() {
        TestBackend.start()
        // The reset must come before the activity is built, because building it may already
        // request data from the server.
        BackendServer.reset()
        val a = Robolectric.buildActivity(MoneyActivity::class.java).setup().get()
        val d = a.viewDelegate
        val vm = ViewModelUtils.getViewModel(a, MoneyVM::class.java)
        // The info is requested explicitly and then awaited, so the status and day views are
        // filled before they are read.
        vm.loadMoneyActInfo()
        vm.moneyActInfo.await()
        assertEquals("距离活动结束还剩", d.tvStatus.text.toString())
        // Only a lower bound is asserted; the test requires just that the day text parses as an
        // integer above 1000.
        assertTrue(d.tvDay.text.toString().toInt() > 1000)
        assertEquals("129.00", d.maxBonusTv.text.toString())

        a.loadRankList()
        vm.rankList.await()
        assertEquals(listOf("王经理", "李明", "赵强"), d.rankAdapter.data.map { it.userName })
        assertEquals(View.GONE, d.rankEmpty.visibility)

        d.tab2.performClick()
        vm.myInvite.await()
        assertEquals("3人", d.rankInvitePeople.text.toString())
        assertEquals(listOf("郑丽", "吴刚", "孙磊"), d.myInviteAdapter.data.map { it.userName })
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(d.rankLayout.visibility, d.inviteLayout.visibility))

        d.tab3.performClick()
        vm.myBonus.await()
        // The bonus amount is expected with two decimals and a 元 suffix.
        assertEquals("10.00元", d.rankMyMoneyTv.text.toString())
        assertEquals(2, d.myBonusAdapter.data.size)

        // mingxiBtn lives in the delegate's header view, so it is looked up there rather than
        // through the activity.
        d.header.findViewById<View>(R.id.mingxiBtn).performClick()
        assertEquals(MyBonusActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun endedAndNotStartedStatesEmptyTabsAndRules() {
        TestBackend.start()
        BackendServer.reset()
        val a = Robolectric.buildActivity(MoneyActivity::class.java).setup().get()
        val d = a.viewDelegate
        val vm = ViewModelUtils.getViewModel(a, MoneyVM::class.java)
        // If setup() already delivered the info, that value is used as it is; only when none is
        // there yet does the test wait, matching the looper note in WorkerSalaryTest.
        vm.moneyActInfo.value ?: vm.moneyActInfo.await()
        // updateActivityInfo is fed hand-built infos so each status branch is checked without the
        // server: isStartEnd 2 gives the ended text and hides tvDay, and 0 gives the not-started
        // text and hides tvDay2.
        d.updateActivityInfo(MoneyActInfo(isStartEnd = 2))
        assertEquals(listOf("本次活动已结束", View.GONE), listOf(d.tvStatus.text.toString(), d.tvDay.visibility))
        d.updateActivityInfo(MoneyActInfo(isStartEnd = 0))
        assertEquals(listOf("本次活动未开始", View.GONE), listOf(d.tvStatus.text.toString(), d.tvDay2.visibility))

        // user 5 invited nobody
        val user = ViewModelUtils.getViewModel(a, UserVM::class.java)
        // Logging in as this account switches the later invite and bonus loads to a user whose
        // expected results are 0人 and 0.00元, with both empty views shown.
        user.userLogin(LoginReq("13800000005", "555555"))
        user.loginData.await()
        d.tab2.performClick()
        vm.myInvite.await()
        assertEquals(listOf("0人", View.VISIBLE), listOf(d.rankInvitePeople.text.toString(), d.inviteEmpty.visibility))
        d.tab3.performClick()
        vm.myBonus.await()
        assertEquals(listOf("0.00元", View.VISIBLE), listOf(d.rankMyMoneyTv.text.toString(), d.myBonusEmpty.visibility))

        // The rules layout is expected to start a page whose "url" extra equals
        // Constant.activityRulesUrl().
        d.guizeLayout.performClick()
        assertEquals(Constant.activityRulesUrl(), shadowOf(a).nextStartedActivity.getStringExtra("url"))
    }
}
