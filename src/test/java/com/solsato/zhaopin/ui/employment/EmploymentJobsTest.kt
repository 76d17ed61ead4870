/*
 * Drives the hiring screens under Robolectric against the test backend server, which each test
 * resets to its seed data so rows changed by one test do not leak into the next. Tests open
 * screens through the test kit's helpers, run the main looper until the backend's answers arrive,
 * and then check what a screen shows, which screen it starts next and which extras it passes. Some
 * tests edit the backend's tables directly to reach a state, such as a verified user or a settled
 * payment. PaidAlipay replaces the payment call so the purchase flow can finish.
 */
package com.solsato.zhaopin.ui.employment

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.solsato.zhaopin.R
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.ui.MainActivity
import com.solsato.zhaopin.ui.chat.ChatActivity
import com.solsato.zhaopin.ui.employment.boss.BossJobDetailActivity
import com.solsato.zhaopin.ui.employment.boss.ZhiweiManageActivity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleBoss2Activity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleBoss3Activity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleWorker1Activity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleWorker2Activity
import com.solsato.zhaopin.ui.employment.vip.BuyRecordActivity
import com.solsato.zhaopin.ui.employment.vip.CityChoose2Activity
import com.solsato.zhaopin.ui.employment.vip.WorkerVipActivity
import com.solsato.zhaopin.ui.employment.vip.adapter.VipCityAdapter
import com.solsato.zhaopin.ui.employment.vip.adapter.VipItem1Adapter
import com.solsato.zhaopin.ui.employment.vip.adapter.VipItem2Adapter
import com.solsato.zhaopin.ui.employment.worker.IdentityAuthActivity
import com.solsato.zhaopin.ui.employment.worker.JobExpectActivity
import com.solsato.zhaopin.ui.employment.worker.ResumeActivity
import com.solsato.zhaopin.ui.web.WebViewActivity
import com.solsato.zhaopin.util.AppConfig
import com.solsato.zhaopin.util.Constant
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.bean.BuyBeanCity
import com.solsato.zhaopin.vm.bean.DistrictObj
import com.solsato.zhaopin.vm.bean.HomeLocationBean
import com.solsato.zhaopin.vm.bean.JobHomeItem
import com.solsato.zhaopin.vm.bean.RoleAdd1
import com.solsato.zhaopin.vm.bean.VipBossItem
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import viewmodel.ViewModelUtils
import java.time.LocalDate

/**
 * The hiring screens through the backend stand-in, one test each: both job feeds, both job details,
 * adding a role and a position, the VIP purchase, records, cities and rows, and the screens only started.
 */
@RunWith(RobolectricTestRunner::class)
class EmploymentJobsTest {
    /**
     * Runs before every test, so table edits made by an earlier test are gone.
     */
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    /**
     * Destroys the screens each test opened, so none outlives the test.
     */
    @After
    fun tearDown() = closeAll()

    /**
     * Only the latest toast's text; earlier toasts in the same test cannot be read through it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Takes the next started intent off Robolectric's queue, so each call consumes one start and
     * throws if nothing was started.
     */
    private fun started() = nextStarted()!!.component!!.className

    /**
     * Dialog fragments are committed through the main looper, so this waits for the tag instead of
     * checking once.
     */
    private fun Activity.dialogShown(tag: String = "ConfirmDialog") =
        waitUntil { (this as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) != null }

    /**
     * The drawable resource the background was made from, so tests compare selected and plain
     * styles by resource id.
     */
    private fun bg(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun jobSeekerFeedFiltersAndCallsWithinTheFreeQuota() {
        val fragment = feed()
        val view = fragment.viewDelegate
        val b = view.getBinding()
        val rows = view.getJobItemAdapter()
        // The feed loads asynchronously; the two calls below need at least two rows.
        waitUntil { rows.data.size >= 2 }
        assertEquals("苏州市", b.tvCity.text)
        assertTrue(rows.data.all { it.city == "苏州市" })
        // The first two calls of the day dial directly; the third, further down, hits the free
        // quota and shows a dialog instead.
        for (i in 0..1) {
            b.rvList.row(i).findViewById<View>(R.id.btnGoutong).performClick()
            waitUntil { nextStarted()?.action == Intent.ACTION_DIAL }
        }

        view.getJobTopAdapter().tap(1) // 普工 in 上海: nothing there
        // An empty result shows the empty layout with its hint, not just an empty list.
        waitUntil { b.emptyLayout.emptyContainer.visibility == View.VISIBLE }
        assertEquals("当前地区无用户发布", b.emptyLayout.tvEmptyHint.text)
        // Posting a district switches the feed back to that area, as a city picker would; the
        // reload must hold exactly position 1002.
        EventBus.getDefault().post(DistrictObj("320500", "苏州市"))
        waitUntil { rows.data.map { it.jobReleasePositionId } == listOf(1002L) }
        // The newest tab sends a fresh request; await skips the value already held and reads the
        // next page, which again holds only 1002.
        b.tvTabNewest.performClick()
        val vm = ViewModelUtils.getViewModel(fragment, EmploymentVM::class.java)
        assertEquals(1002L, vm.newPositionPageLive.await().data.list.single().jobReleasePositionId)

        b.rvList.row(0).findViewById<View>(R.id.btnGoutong).performClick() // a third call today
        // Confirming the quota dialog leads to the VIP purchase screen.
        fragment.requireActivity().dialogShown()
        fragment.requireActivity().clickInDialog("ConfirmDialog", R.id.confirm_ok)
        assertEquals(WorkerVipActivity::class.java.name, started())

        // The location event is applied while posting: lat is read right after, without waiting.
        EventBus.getDefault().post(HomeLocationBean("31.3", "120.6"))
        assertEquals("31.3", fragment.lat)
        // The refresh event makes the feed request the job expectations again; the seed holds two.
        EventBus.getDefault().post("EMP_QIUZHIQIWANG_REFRESH")
        assertEquals(2, vm.jobExpectsLive.await().data.size)
    }

    @Test
    fun recruiterFeedAsksUnverifiedUserForRealName() {
        table("expectations") { it.removeIf { e -> e["userId"].asLong == 1L } } // a seeker with no expectation
        val fragment = feed()
        val view = fragment.viewDelegate
        val activity = fragment.requireActivity()
        // Waits until the expectation list has loaded and is empty before checking the prompt.
        waitUntil { ViewModelUtils.getViewModel(fragment, EmploymentVM::class.java).jobExpectsLive.value?.data?.isEmpty() == true }
        assertTrue(activity.texts().contains("发布职位后即可查看牛人|发布职位"))
        // The publish block stays hidden while the prompt shows.
        assertEquals(View.GONE, view.getBinding().publishLayout.publishContainer.visibility)
        // The publish button first opens the role switch; confirming there finishes that screen,
        // and the feed reloads with candidate rows.
        activity.findViewById<View>(R.id.btnFabu).performClick()
        val change = openStarted()
        assertTrue(change.texts().contains("当前身份：求职者|切换为招聘者"))
        change.findViewById<View>(R.id.btnAction).performClick()
        waitUntil { change.isFinishing }
        val rows = view.getRecruitItemAdapter()
        // Two candidate rows and a single job category come back.
        waitUntil { rows.data.size == 2 }
        assertEquals("油漆工", view.getRecruitTopAdapter().data.single().jobCategoryName)
        rows.tap(1)
        // Tapping a row starts a screen with that row's userId as extra.
        assertEquals(rows.data[1].userId, nextStarted()!!.getSerializableExtra("userId"))
        // Contacting a candidate needs real-name verification; the seed user is unverified, so
        // confirming the dialog leads to IdentityAuthActivity.
        view.getBinding().rvList.row(0).findViewById<View>(R.id.btnGoutong).performClick()
        activity.dialogShown()
        activity.clickInDialog("ConfirmDialog", R.id.confirm_ok)
        assertEquals(IdentityAuthActivity::class.java.name, started())
        // Each shortcut must be shown and start its own screen; two of them lead to the same
        // management screen.
        for ((id, screen) in listOf(R.id.btnJianli to ZhiweiManageActivity::class, R.id.btnJobAdd to ZhiweiManageActivity::class,
                R.id.btnPublish to EmpAddRoleBoss2Activity::class)) {
            assertTrue(activity.findViewById<View>(id).isShown)
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, started())
        }

        // A separate view model closes position 1005 on the server, outside the feed's own view
        // model.
        val vm = EmploymentVM()
        vm.closeOpenPosition(1005L, 3)
        assertTrue(vm.closePositionLive.await().isSuccess)
        // The refresh event makes the feed reload its positions; after the close it shows the
        // no-position view with the empty layout's action.
        EventBus.getDefault().post("EMP_ZHIWEI_REFRESH")
        waitUntil { view.getBinding().noPositionView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.getBinding().emptyLayout.emptyActionView.visibility)
        // Now the publish button goes straight to adding a position rather than to the role
        // switch.
        activity.findViewById<View>(R.id.btnFabu).performClick()
        assertEquals(EmpAddRoleBoss2Activity::class.java.name, started())
    }

    @Test
    fun jobDetailCallsAndChatsAfterRealName() {
        val host = host()
        JobDetailActivity.start(host, 1001L)
        val detail = openStarted() as JobDetailActivity
        val b = detail.viewDelegate.viewBinding
        // Waits for the detail to load, using its title text as the sign.
        waitUntil { b.tvJobTitle.text == "招木工 日结" }
        // This position gets three tag views.
        assertEquals(3, b.tagContainer.childCount)
        assertEquals("苏州鑫达建筑劳务有限公司", b.titleText.text)
        assertEquals("280-350元/天", b.tvSalary.text)
        // Calling needs real-name verification: while unverified, the dialog's confirm leads to
        // IdentityAuthActivity.
        b.btnPhone.performClick()
        detail.dialogShown()
        detail.clickInDialog("ConfirmDialog", R.id.confirm_ok)
        assertEquals(IdentityAuthActivity::class.java.name, started())
        // Marks the first user row verified on the server; the next click then dials the poster's
        // number.
        table("users") { it[0].addProperty("isRealAuth", 1) }
        b.btnPhone.performClick()
        waitUntil { nextStarted()?.data?.toString() == "tel:13800000002" }
        b.btnChat.performClick() // verified by now: no check
        val chat = nextStarted()!!
        // The chat intent carries the poster's chat account and display name.
        assertEquals("im2" to "王经理", chat.getStringExtra("account") to chat.getStringExtra("title"))

        JobDetailActivity.start(host, 1004L) // closed
        val closed = openStarted()
        // A closed position shows a dialog once loaded; confirming it finishes the detail screen.
        closed.dialogShown()
        (closed as JobDetailActivity).clickInDialog("ConfirmDialog", R.id.confirm_ok)
        assertTrue(closed.isFinishing)
    }

    @Test
    fun recruiterClosesHisPositionAndEditsIt() {
        val host = host()
        BossJobDetailActivity.start(host, 1005L, null)
        val boss = openStarted() as BossJobDetailActivity
        val b = boss.viewDelegate.viewBinding
        // Position 1005 is open in the seed.
        waitUntil { b.tvStatus.text == "开放中" }
        assertEquals("关闭职位", b.btnOpenClose.text)
        // Closing updates the status, shows a success toast and turns the button into the open
        // action.
        b.btnOpenClose.performClick()
        waitUntil { b.tvStatus.text == "待开放" }
        assertEquals("关闭成功", toast())
        assertEquals("开放职位", b.btnOpenClose.text)
        // Edit passes type 2 and the whole position object to the editor.
        b.btnEdit.performClick()
        val edit = nextStarted()!!
        assertEquals(2, edit.getSerializableExtra("type"))
        assertEquals(1005L, (edit.getSerializableExtra("job") as JobHomeItem).jobReleasePositionId)
        // The delete event finishes the detail screen.
        EventBus.getDefault().post("EMP_ZHIWEI_DELETE")
        assertTrue(boss.isFinishing)
    }

    @Test
    fun addRoleStep1RefusesEmptyName() {
        val host = host()
        EmpAddRoleWorker1Activity.start(host, 0)
        val a = openStarted() as EmpAddRoleWorker1Activity
        val b = a.viewDelegate.binding
        val next = a.findViewById<View>(R.id.btnNextStep)
        // Validation stops at the first missing field, name before birth month, each with its own
        // toast.
        next.performClick()
        assertEquals("请填写姓名", toast())
        b.etName.setText("张三")
        next.performClick()
        assertEquals("请选择出生年月", toast())
        // Selects the second role option, which RoleAdd1 records as 2.
        b.tvRoleTwo.performClick()
        b.tvBirthday.performClick()
        // Sets the picker wheels directly and confirms; the month is shown zero-padded.
        a.window.decorView.findViewById<NumberPicker>(R.id.year).value = 1992
        a.window.decorView.findViewById<NumberPicker>(R.id.month).value = 5
        a.window.decorView.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("1992-05", b.tvBirthday.text.toString())
        next.performClick()
        val step2 = nextStarted()!!
        assertEquals(EmpAddRoleWorker2Activity::class.java.name, step2.component!!.className)
        // Step 2 receives name, role, year and month as one serializable object.
        assertEquals(RoleAdd1("张三", 2, 1992, 5), step2.getSerializableExtra("role"))
        // The finish event closes step 1 once the flow ends on a later screen.
        EventBus.getDefault().post("EMP_ROLE_ADD_WORKER_FINISH")
        assertTrue(a.isFinishing)
    }

    @Test
    fun salaryRangeRefusesMaxNotAboveMin() {
        val host = host()
        EmpAddRoleBoss3Activity.start(host)
        val a = openStarted() as EmpAddRoleBoss3Activity
        val decor = a.window.decorView
        // Opens the salary picker, switches to monthly mode when asked, sets the min and max
        // wheels by index and confirms.
        fun pick(month: Boolean, min: Int, max: Int) {
            a.findViewById<View>(R.id.layoutSalaryRange).performClick()
            if (month) decor.findViewById<View>(R.id.tvMonth).performClick()
            decor.findViewById<NumberPicker>(R.id.options1).value = min
            decor.findViewById<NumberPicker>(R.id.options2).value = max
            decor.findViewById<View>(R.id.tv_confirm).performClick()
        }
        val range = a.findViewById<TextView>(R.id.tvSalaryRange)
        pick(false, 3, 0) // 300 to 200 a day
        assertEquals("请合理设置薪资范围", toast())
        // A refused range leaves the field empty.
        assertEquals("", range.text.toString())
        pick(false, 1, 4)
        // A daily range is shown without units.
        assertEquals("200-400", range.text.toString())
        // Monthly mode with both wheels at index 0 gives 5000-6000 and sets pickerMode 1 and
        // maxSalary 6000.
        pick(true, 0, 0)
        assertEquals("5000-6000", range.text.toString())
        assertEquals(1 to 6000f, a.viewDelegate.pickerMode to a.viewDelegate.maxSalary)
        val rule = a.findViewById<TextView>(R.id.tvRule)
        (rule.text as Spanned).getSpans(0, rule.text.length, ClickableSpan::class.java)[0].onClick(rule)
        assertEquals(Constant.getPublishRuleUrl(), nextStarted()!!.getStringExtra("url"))
    }

    @Test
    @Config(shadows = [PaidAlipay::class])
    fun workerVipBuysAndFindsTheCardInRecords() {
        val host = host()
        WorkerVipActivity.start(host)
        val a = openStarted() as WorkerVipActivity
        val b = a.viewDelegate.binding
        // Plans load from the server; the second title being set means both are bound.
        waitUntil { b.secondPlanTitle.text.isNotEmpty() }
        assertEquals("畅心打·1天", b.firstPlanTitle.text)
        // Choosing the second plan updates the bottom price.
        b.secondPlanCard.performClick()
        assertEquals("15元", b.bottomPrice.text.toString())
        a.findViewById<View>(R.id.huiyuan_xieyi).performClick()
        assertEquals(AppConfig.AGREEMENT_VIP, nextStarted()!!.getStringExtra("url"))
        // Buying pays through the shadowed call and then shows a dialog.
        b.bottomBuyBtn.performClick()
        a.dialogShown()
        // Alipay tells the backend that the order is paid
        table("payments") { it.last().apply { addProperty("payTime", "${LocalDate.now()}"); addProperty("expireOutTime", "2099-12-31") } }
        // The dialog's neutral button opens the purchase records.
        a.clickInDialog("ConfirmDialog", R.id.confirm_neutral)
        val records = openStarted() as BuyRecordActivity
        waitUntil { records.viewDelegate.adapter.data.size == 2 } // with the expired month card of the seed
        // The new card is listed first.
        assertEquals("畅心打(周卡)", records.viewDelegate.binding.recyclerView.row(0).findViewById<TextView>(R.id.buyRecordTitle).text)
        // Leaving the VIP screen asks first through a dialog with its own tag; choosing to leave
        // finishes the screen.
        a.onBackPressed()
        a.dialogShown("backRemindDialog")
        a.clickInDialog("backRemindDialog", R.id.btnBackLeave)
        assertTrue(a.isFinishing)
    }

    @Test
    fun purchaseRecordsStyleInEffectAndExpired() {
        // Adds an in-effect payment for user 1 beside the seed's expired one.
        table("payments") { it += row("userId" to 1, "roleType" to 1, "payTime" to "2026-01-01", "expireOutTime" to "2099-12-31") }
        val host = host()
        BuyRecordActivity.start(host, 1)
        val a = openStarted() as BuyRecordActivity
        val rows = a.viewDelegate.adapter
        waitUntil { rows.data.size >= 2 }
        val list = a.viewDelegate.binding.recyclerView
        // status 1 marks the card in effect and 2 expired, as the badge checks below show.
        val live = list.row(rows.data.indexOfFirst { it.status == 1 })
        val old = list.row(rows.data.indexOfFirst { it.status == 2 })
        assertEquals("畅心打(日卡)", live.findViewById<TextView>(R.id.buyRecordTitle).text)
        // An in-effect row hides the expired badge; an expired row shows it and greys its title.
        assertEquals(View.GONE, live.findViewById<View>(R.id.buyRecordExpired).visibility)
        assertEquals(View.VISIBLE, old.findViewById<View>(R.id.buyRecordExpired).visibility)
        assertEquals(app.getColor(R.color.c_999999), old.findViewById<TextView>(R.id.buyRecordTitle).currentTextColor)
    }

    @Test
    fun vipCitiesStopAtThree() {
        val host = host()
        CityChoose2Activity.start(host, 7)
        // The screen is started for a result, so its intent comes from the host's result queue,
        // not from nextStarted.
        val a = open(shadowOf(host).nextStartedActivityForResult.intent) as CityChoose2Activity
        val d = a.viewDelegate
        // The seed holds three provinces.
        waitUntil { d.provinceAdapter.data.size == 3 }
        // Taps a province and waits until the city list shows exactly the given cities.
        fun province(i: Int, vararg cities: String) {
            d.provinceAdapter.tap(i)
            waitUntil { d.cityAdapter.data.map { it.areaName } == cities.toList() }
        }
        province(0, "苏州市", "南京市")
        for (i in listOf(0, 0, 0, 1)) d.cityAdapter.tap(i) // 苏州 on, off, on; 南京
        // The checked background on the first city shows the on, off, on taps left it selected.
        assertEquals(R.drawable.user_check_box_checked, bg(d.binding.cityRecyclerView.row(0).findViewById(R.id.cityCheck)))
        province(1, "上海市")
        d.cityAdapter.tap(0)
        province(2, "杭州市")
        d.cityAdapter.tap(0)
        // A fourth city is refused with a toast.
        assertEquals("最多只能选择三个城市", toast())
        assertEquals(R.drawable.btn_buy_gray, bg(d.binding.btnConfirm)) // 浙江省 holds none of them
        // checkedPerformClick throws if the button is not shown and enabled, so the grey style
        // does not disable confirming.
        shadowOf(d.binding.btnConfirm).checkedPerformClick()
        // The result carries the three chosen cities in the order they were picked.
        val back = shadowOf(a).resultIntent.getSerializableExtra(CityChoose2Activity.KEY_CITIES) as List<*>
        assertEquals(listOf("苏州市", "南京市", "上海市"), back.map { (it as BuyBeanCity).cityName })
    }

    @Test
    fun vipRowsBindHighlightAndReportDelete() {
        val items = listOf(VipBossItem(1, 500), VipBossItem(3, 1500))
        // selectedPosition 1 gives the second row the highlighted background.
        val top = listView(VipItem1Adapter(R.layout.emp_vip_item1).apply { setList(items); selectedPosition = 1 })
        val urgent = listView(VipItem2Adapter(R.layout.emp_vip_item2).apply { setList(items) })
        // The top adapter shows an item's first field in days; the urgent adapter shows its second
        // field as a view count.
        assertEquals("3天", top.row(1).findViewById<TextView>(R.id.item1Tv).text)
        assertEquals(listOf(R.drawable.bg_gray_line, R.drawable.bg_vip_zhidin), listOf(bg(top.row(0)), bg(top.row(1))))
        assertEquals("1500个查看", urgent.row(1).findViewById<TextView>(R.id.item2Tv2).text)
        assertEquals(R.drawable.bg_vip_jiaji, bg(urgent.row(0)))
        // Starts at -1 so a callback that never fires cannot pass as position 0.
        var deleted = -1
        val cities = listView(VipCityAdapter(R.layout.emp_vip_city_item).apply {
            setList(listOf(BuyBeanCity(0, "320500", "苏州市"), BuyBeanCity(0, "310100", "上海市")))
            listener = object : VipCityAdapter.DeleteListener {
                override fun onDelete(position: Int) {
                    deleted = position
                }
            }
        })
        assertEquals("上海市", cities.row(1).findViewById<TextView>(R.id.cityTv).text)
        // The delete icon reports its row's adapter position.
        cities.row(1).findViewById<View>(R.id.cityDelete).performClick()
        assertEquals(1, deleted)
    }

    @Test
    fun onlyStartedScreensShowWhatTheyAreGiven() {
        val host = host()
        val role = RoleAdd1("张三", 1, 1990, 3)
        // Each entry pairs a start call with texts its screen must show; some screens print their
        // extras, such as type: 1, as text.
        val screens = listOf<Pair<() -> Unit, List<String>>>(
            { ChatActivity.start(host, "im2", "王经理") } to listOf("王经理", "account: im2"),
            { ChangeRoleActivity.launcher.start(host) } to listOf("切换身份"),
            { NiurenDetailActivity.start(host, 3L) } to listOf("牛人详情", "userId: 3"),
            { ZhiweiManageActivity.launcher.start(host) } to listOf("职位管理"),
            { EmpAddRoleBoss2Activity.launcher.start(host, role, null, 1) } to listOf("发布职位", "张三", "type: 1"),
            { EmpAddRoleWorker2Activity.start(host, role, null, 0) } to listOf("求职意向", "type: 0"),
            { IdentityAuthActivity.launcher.start(host) } to listOf("实名认证"),
            { JobExpectActivity.launcher.start(host) } to listOf("求职期望"),
            { ResumeActivity.launcher.start(host) } to listOf("我的简历"))
        for ((start, shown) in screens) {
            start()
            // openStarted consumes the intent the start call queued.
            val texts = openStarted().texts()
            shown.forEach { assertTrue("$it in $texts", texts.contains(it)) }
        }
        WebViewActivity.start(host, "会员服务协议", AppConfig.AGREEMENT_VIP)
        val web = openStarted()
        assertTrue(web.texts().contains("会员服务协议"))
        // The web view must have been asked to load the agreement URL.
        assertEquals(AppConfig.AGREEMENT_VIP, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

/** Alipay answering paid, which only tests may make it do. */
@Implements(PayTask::class)
class PaidAlipay {
    /**
     * Returns the paid status for any order, so the pay flow takes its success branch.
     */
    @Implementation
    fun payV2(orderInfo: String, isShowPayLoading: Boolean) = mapOf("resultStatus" to "9000")
}
