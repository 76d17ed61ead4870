/*
 * Robolectric tests for the hiring screens, run against the stub backend that setUp starts and
 * resets, covering call limits, verified calls and chat, map fallback, audit states, adding a
 * role, VIP purchase and failed list pages. Each test edits backend tables through table and
 * setPosition, opens a screen, then waits with waitUntil because loads finish asynchronously. It
 * asserts on views, dialogs, toasts and the intents the screens start. nextStarted and openStarted
 * take started intents in order, so the order of clicks decides which intent each assertion sees.
 * LocalStorage key_role, the default EventBus and the backend tables are shared state that a test
 * can change midway.
 */
package com.solsato.zhaopin.ui.employment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.ui.MainActivity
import com.solsato.zhaopin.ui.employment.boss.BossJobDetailActivity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleBoss2Activity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleWorker1Activity
import com.solsato.zhaopin.ui.employment.vip.WorkerVipActivity
import com.solsato.zhaopin.ui.employment.worker.JobExpectActivity
import com.solsato.zhaopin.ui.employment.worker.ResumeActivity
import com.solsato.zhaopin.ui.map.LatLngUtils
import com.solsato.zhaopin.util.AccountTypeHelper
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.bean.DistrictObj
import com.solsato.zhaopin.vm.bean.JobHomeItem
import com.solsato.zhaopin.vm.bean.RoleAdd1
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import viewmodel.ViewModelUtils
import java.time.LocalDate

/** The hiring jobs' branches that EmploymentJobsTest leaves out: call limits, verified contacts, map fallback, audit states. */
@RunWith(RobolectricTestRunner::class)
class EmploymentRulesTest {
    /**
     * The stub server is reset only after TestBackend.start, and every test then relies on its
     * seeded rows, such as positions 1001 and 1005 and user rows 0 and 1.
     */
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @After
    fun tearDown() = closeAll()

    /**
     * Kotlin's first throws when no positions row has this jobReleasePositionId; the value goes
     * through row so it gets the same conversion as seeded rows before it is added under field.
     */
    private fun setPosition(id: Long, field: String, value: Any) =
        table("positions") { t -> t.first { it["jobReleasePositionId"].asLong == id }.add(field, row(field to value)[field]) }

    /** The limit notice offers only its confirm, which just closes it. */
    private fun limitNotice(a: FragmentActivity) {
        // The dialog appears only after the click has been handled, so its view is read only once
        // the tag is found.
        waitUntil { a.supportFragmentManager.findFragmentByTag("ConfirmDialog") != null }
        val dialog = a.supportFragmentManager.findFragmentByTag("ConfirmDialog")!!.requireView()
        // The cancel button must be GONE so that confirm is the only way out of the notice.
        assertEquals(app.getString(R.string.job_phone_num_out), dialog.findViewById<TextView>(R.id.confirm_content).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.confirm_cancel).visibility)
        dialog.findViewById<View>(R.id.confirm_ok).performClick()
        // After confirm, nextStarted must be null: the notice starts no call, payment or other
        // screen.
        waitUntil { a.supportFragmentManager.findFragmentByTag("ConfirmDialog") == null }
        assertNull(nextStarted())
    }

    @Test
    fun vipWhoseCallsAreUsedUpGetsOnlyTheLimitNotice() {
        // Today's date is used as both payTime and the calls' createTime, so the two calls
        // (positions 1003 and 1006) fall inside a payment row with nums 0 that runs to 2099.
        val today = LocalDate.now().toString()
        table("payments") { it += row("userId" to 1, "roleType" to 1, "nums" to 0, "payTime" to today, "expireOutTime" to "2099-12-31") }
        table("calls") { c -> listOf(1003, 1006).forEach { c += row("userId" to 1, "releasePositionId" to it, "createTime" to today) } }
        val fragment = feed()
        val view = fragment.viewDelegate
        // At least two rows must be listed before row 0's call button is pressed.
        waitUntil { view.getJobItemAdapter().data.size >= 2 }
        view.getBinding().rvList.row(0).findViewById<View>(R.id.btnGoutong).performClick()
        limitNotice(fragment.requireActivity())
        // With the call blocked, the other three buttons must still open their own screens,
        // checked one intent at a time.
        for ((id, screen) in listOf(R.id.btnJobAdd to JobExpectActivity::class, R.id.btnFabu to ChangeRoleActivity::class,
                R.id.btnJianli to ResumeActivity::class)) {
            fragment.requireActivity().findViewById<View>(id).performClick()
            assertEquals(screen.java.name, nextStarted()!!.component!!.className)
        }

        // With isRealAuth set on user row 0, the phone button on the detail screen of position
        // 1001 must show the same notice as the list.
        table("users") { it[0].addProperty("isRealAuth", 1) }
        JobDetailActivity.start(host(), 1001L)
        val detail = openStarted() as JobDetailActivity
        waitUntil { detail.viewDelegate.viewBinding.tvJobTitle.text.isNotEmpty() }
        detail.viewDelegate.viewBinding.btnPhone.performClick()
        limitNotice(detail)
    }

    @Test
    fun recruiterDialsOnceVerifiedThenWithoutAskingAndSeesNoTalents() {
        // Role 2 puts the feed on the recruiter side, which fills the recruit adapter instead of
        // the job adapter.
        LocalStorage.putInt("key_role", 2)
        table("users") { it[0].addProperty("isRealAuth", 1) }
        val view = feed().viewDelegate
        val rows = view.getRecruitItemAdapter()
        waitUntil { rows.data.size == 2 }
        view.getBinding().rvList.row(0).findViewById<View>(R.id.btnGoutong).performClick()
        // The first dial is waited for because it goes through the server; afterwards getAuthState
        // reports 1, and the second dial is checked without waiting.
        waitUntil { nextStarted()?.data?.toString() == "tel:${rows.data[0].mobile}" }
        assertEquals(1, AccountTypeHelper.getAuthState(app))
        view.getBinding().rvList.row(1).findViewById<View>(R.id.btnGoutong).performClick()
        assertEquals("tel:${rows.data[1].mobile}", nextStarted()!!.data.toString()) // at once, no server check

        // With the expectation for category 301 removed, the refresh must end with zero rows and
        // the empty container visible, checked together as one pair.
        table("expectations") { e -> e.removeIf { it["jobCategoryId"].asLong == 301L } }
        EventBus.getDefault().post("EMP_ZHIWEI_REFRESH")
        waitUntil { view.getBinding().emptyLayout.tvEmptyHint.text == "暂无牛人" }
        assertEquals(View.VISIBLE to 0, view.getBinding().emptyLayout.emptyContainer.visibility to rows.data.size)
    }

    @Test
    fun jobDetailFallsBackToDefaultCityAndVerifiedChatToFallbackAccount() {
        // User row 0 is verified, and user row 1 loses imAccount, which sends the chat to the
        // fallback account checked below.
        table("users") { it[0].addProperty("isRealAuth", 1); it[1].remove("imAccount") }
        JobDetailActivity.start(host(), 1001L)
        val detail = openStarted() as JobDetailActivity
        val b = detail.viewDelegate.viewBinding
        waitUntil { b.tvJobTitle.text.isNotEmpty() }
        // The listener is set after the title has loaded, so target only records camera moves that
        // finish during the two reloads below.
        var target: LatLng? = null
        b.mapView.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                target = cameraPosition!!.target
            }
        })
        val vm = ViewModelUtils.getViewModel(detail, EmploymentVM::class.java) // the screen's own: reloads it
        vm.getJobExpectationsDetailById(1001L)
        // The first reload centres on the seeded latitude 31.2712. With lat set to a non-numeric
        // string, the second reload must use the same object getDefaultLocation returns, because
        // === compares identity.
        waitUntil { target?.latitude == 31.2712 }
        setPosition(1001L, "lat", "未知")
        vm.getJobExpectationsDetailById(1001L)
        waitUntil { target === LatLngUtils.getDefaultLocation() }

        b.btnChat.performClick()
        var chat: Intent? = null
        // also copies the first non-null started intent into chat while waitUntil polls.
        waitUntil { nextStarted()?.also { chat = it } != null }
        assertEquals("zhaopin01" to "招聘者", chat!!.getStringExtra("account") to chat!!.getStringExtra("title"))
        // The views rows for position 1001 must hold types 1 and then 2, in that order.
        waitUntil { table("views") { v -> v.filter { it["releasePositionId"].asLong == 1001L }.map { it["type"].asInt } } == listOf(1, 2) }
    }

    @Test
    fun recruiterReopensClosedPositionAndRefillsRejectedOne() {
        // auditStatus 3 shows the closed status; btnOpenClose opens the position, and the status
        // text and toast must change.
        setPosition(1005L, "auditStatus", 3)
        BossJobDetailActivity.start(host(), 1005L, null)
        val b = (openStarted() as BossJobDetailActivity).viewDelegate.viewBinding
        waitUntil { b.tvStatus.text == "待开放" }
        b.btnOpenClose.performClick()
        waitUntil { b.tvStatus.text == "开放中" }
        assertEquals("开放成功", ShadowToast.getTextOfLatestToast())

        // The screen is opened again so it reloads auditStatus 2 from the table.
        setPosition(1005L, "auditStatus", 2) // rejected by the audit
        BossJobDetailActivity.start(host(), 1005L, null)
        val rejected = (openStarted() as BossJobDetailActivity).viewDelegate.viewBinding
        waitUntil { rejected.tvStatus.text == "审核不通过" }
        // A rejected position relabels the open/close button and hides edit, so refilling is the
        // only action left.
        assertEquals("重新填写" to View.GONE, rejected.btnOpenClose.text to rejected.btnEdit.visibility)
        rejected.btnOpenClose.performClick()
        val refill = nextStarted()!!
        // The refill intent carries type 2 and the whole JobHomeItem, whose id must still be 1005.
        assertEquals(2, refill.getSerializableExtra("type"))
        assertEquals(1005L, (refill.getSerializableExtra("job") as JobHomeItem).jobReleasePositionId)
    }

    @Test
    fun addRoleStep1OfRecruiterOpensPositionStepAndSavesNickname() {
        // Step 1 is started with 1, and for that value its next step is the recruiter's position
        // step.
        EmpAddRoleWorker1Activity.start(host(), 1)
        val a = openStarted() as EmpAddRoleWorker1Activity
        a.viewDelegate.binding.etName.setText("张三")
        a.viewDelegate.binding.tvBirthday.performClick()
        a.window.decorView.findViewById<View>(R.id.tv_confirm).performClick() // the default, 1990-01
        a.findViewById<View>(R.id.btnNextStep).performClick()
        val step2 = nextStarted()!!
        assertEquals(EmpAddRoleBoss2Activity::class.java.name, step2.component!!.className)
        // Compared by RoleAdd1's equals: name, the second value 1, and the year and month from the
        // picker default.
        assertEquals(RoleAdd1("张三", 1, 1990, 1), step2.getSerializableExtra("role"))
        // The nickname reaches users row 0 asynchronously, so it is polled rather than read once.
        waitUntil { table("users") { it[0]["imNickname"]?.asString } == "张三" }
    }

    @Test
    fun boughtVipGreysBuyButtonAndBackDialogConfirmStillOrders() {
        // The payment row has no nums and expires in 2099, which counts as a bought VIP.
        table("payments") { it += row("userId" to 1, "roleType" to 1, "payTime" to "2026-01-01", "expireOutTime" to "2099-12-31") }
        WorkerVipActivity.start(host())
        val a = openStarted() as WorkerVipActivity
        val buy = a.viewDelegate.binding.bottomBuyBtn
        waitUntil { buy.text == "已购买" && a.viewDelegate.binding.secondPlanTitle.text.isNotEmpty() } // status and plans
        // Once bought, the buy button is not clickable.
        assertFalse(buy.isClickable)
        a.onBackPressed()
        waitUntil { a.supportFragmentManager.findFragmentByTag("backRemindDialog") != null }
        // The back dialog's buy button must still place an order; the order ends with the
        // payment-cancelled toast and the screen is not finishing.
        a.clickInDialog("backRemindDialog", R.id.btnBackBuy)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        assertFalse(a.isFinishing)
    }

    /** Collects what EventBus subscribers throw, which EventBus itself only logs. */
    class Failures {
        val thrown = mutableListOf<Throwable>()

        @Subscribe
        fun on(event: SubscriberExceptionEvent) {
            // EventBus posts a SubscriberExceptionEvent when another subscriber throws, because
            // sending these events is on by default.
            thrown += event.throwable
        }
    }

    @Test
    fun feedWhoseViewIsRebuiltIgnoresEventsMeanwhileAndListsAgain() {
        // The fragment is detached, which destroys its view but keeps the fragment, and then
        // receives a role change and a district change.
        val fragment = feed()
        waitUntil { fragment.viewDelegate.getJobItemAdapter().data.size >= 2 }
        val failures = Failures().also { EventBus.getDefault().register(it) }
        val manager = fragment.parentFragmentManager
        manager.beginTransaction().detach(fragment).commitNow()
        EventBus.getDefault().post("EMP_ROLE_CHANGE")
        EventBus.getDefault().post(DistrictObj("310100", "上海市"))
        // Unregistered before the check so later posts in other tests are not collected.
        EventBus.getDefault().unregister(failures)
        assertEquals(emptyList<Throwable>(), failures.thrown)
        manager.beginTransaction().attach(fragment).commitNow()
        waitUntil { fragment.viewDelegate.getJobItemAdapter().data.size >= 2 }
        // After attach the list refills, and the city is not the district posted while detached.
        assertEquals("苏州市", fragment.viewDelegate.getBinding().tvCity.text)
    }

    @Test
    fun failedListPagesHideTheLoadingView() {
        // The view model is the fragment's own, so its page LiveData are the ones the list
        // observes.
        val fragment = feed()
        val b = fragment.viewDelegate.getBinding()
        val vm = ViewModelUtils.getViewModel(fragment, EmploymentVM::class.java)
        waitUntil { fragment.viewDelegate.getJobItemAdapter().data.size >= 2 }
        // Only user 1 remains, so the recommended, newest and top-talent pages each fail on the
        // server.
        table("users") { it.removeIf { u -> u["userId"].asLong != 1L } } // publishers and talents are gone
        EventBus.getDefault().post("EMP_QIUZHIQIWANG_REFRESH")
        assertFalse(vm.recommendPageLive.await().isSuccess)
        // Each failed page must hide loadingView; the recommended page also sets its empty hint.
        assertEquals(View.GONE to "当前地区无用户发布", b.loadingView.visibility to b.emptyLayout.tvEmptyHint.text)
        b.tvTabNewest.performClick()
        assertFalse(vm.newPositionPageLive.await().isSuccess)
        assertEquals(View.GONE, b.loadingView.visibility)
        LocalStorage.putInt("key_role", 2)
        EventBus.getDefault().post("EMP_ROLE_CHANGE")
        assertFalse(vm.topTalentPageLive.await().isSuccess)
        assertEquals(View.GONE, b.loadingView.visibility)
        // The last failure's toast shows the server's error message.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
    }
}
