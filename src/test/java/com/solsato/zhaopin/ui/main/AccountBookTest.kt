/*
 * Robolectric tests for the personal account book: the book screen with its cached and server
 * totals and paged records, the statistics screen and its months page, the person statistics
 * fragment, and the write screen's keypad, images, date and save dialog. Each test waits on view
 * model LiveData through now or await before reading views, because results arrive asynchronously
 * from the stub backend that setUp starts and resets. openBook waits for the records and all four
 * totals, and returns the controller so the test can destroy the book, which listens on EventBus.
 * The expected numbers, such as totals 1200, 580, 700 and 500, six records, and months and people
 * in the statistics, come from the seeded backend.
 */
package com.solsato.zhaopin.ui.main

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.ui.employment.waitUntil
import com.solsato.zhaopin.ui.main.accountperson.AccountPersonActivity
import com.solsato.zhaopin.ui.main.accountperson.AccountPersonStatActivity
import com.solsato.zhaopin.ui.main.accountperson.AccountPersonWriteActivity
import com.solsato.zhaopin.ui.main.accountperson.AccountStatPersonFragment1
import com.solsato.zhaopin.vm.AccountStatVM
import com.solsato.zhaopin.vm.AccountingVM
import com.solsato.zhaopin.vm.bean.AccountAddOtherReq
import com.solsato.zhaopin.vm.bean.AccountListReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.time.Duration
import java.time.YearMonth
import com.scwang.smart.refresh.footer.classics.R as ClassicsR
import viewmodel.ViewModelUtils

@RunWith(RobolectricTestRunner::class)
class AccountBookTest {

    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    /** The value already delivered, else the next one. */
    private fun <T> LiveData<T>.now(): T = value ?: await()

    /** The book once its records and totals are in; destroy it at the end (it listens on EventBus). */
    private fun openBook(): ActivityController<AccountPersonActivity> {
        // setup moves the activity to resumed. Each of the five results is then awaited through
        // now, which returns at once when the result was delivered before the wait began.
        val c = Robolectric.buildActivity(AccountPersonActivity::class.java).setup()
        ViewModelUtils.getViewModel(c.get(), AccountingVM::class.java).run {
            listOf(recordListResult, top1Result, top2Result, top3Result, top4Result).forEach { it.now() }
        }
        return c
    }

    private fun AccountPersonActivity.totals() = viewDelegate.viewBinding.includeTop.run {
        // In screen order: total, month, settle, remain.
        listOf(tvTotalAmount, tvMonthAmount, tvSettleAmount, tvRemainAmount).map { it.text.toString() }
    }

    @Test
    fun bookShowsCachedThenServerTotalsAndRecords() {
        // create alone shows the cached top1 before any server reply; once openBook has the reply,
        // the server total replaces both the view and the cache.
        LocalStorage.putString("key_acct_top1", "88")
        assertEquals("88", Robolectric.buildActivity(AccountPersonActivity::class.java).create().get().totals()[0])
        val c = openBook()
        val a = c.get()
        assertEquals(listOf("1200", "580", "700", "500"), a.totals())
        assertEquals("1200", LocalStorage.getString("key_acct_top1"))
        // The newest record comes first: day 5 of the current month, then day 1.
        assertEquals(YearMonth.now().run { listOf("${atDay(5)}", "${atDay(1)}") }, a.viewDelegate.homeAdapter.data.take(2).map { it.date })
        assertEquals(6, a.viewDelegate.homeAdapter.data.size)

        a.findViewById<View>(R.id.accTopStat).performClick()
        assertEquals(AccountPersonStatActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.btnJizhang).performClick()
        assertEquals(AccountPersonWriteActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        c.destroy()
    }

    /**
     * The 17 extra records plus the 6 seeded ones give 23. Pages then fill 10, 20 and 23, so the
     * third page holds 3 rows and is the last.
     */
    @Test
    fun bookLoadsMorePagesToTheLastThenRefreshes() {
        // Each add is awaited before the next, so the 17 records go in one by one with amounts 1
        // to 17.
        val vm = AccountingVM()
        repeat(17) {
            vm.addAccountOther(AccountAddOtherReq(0, 1f + it, "${YearMonth.now().atDay(2)}", "r$it", emptyList()))
            vm.addOtherResult.await()
        }
        val c = openBook()
        val d = c.get().viewDelegate
        val layout = d.viewBinding.refreshLayout
        /** Starts a load and runs the clock until the list holds [rows] and the layout is idle again. */
        fun pull(start: () -> Boolean, rows: Int) {
            assertTrue(start())
            waitUntil {
                // Each poll advances the main looper by 100 ms, so delayed layout work finishes
                // and the state can return to None.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                layout.state == RefreshState.None && d.homeAdapter.data.size == rows
            }
        }
        pull(layout::autoLoadMore, 20)
        pull(layout::autoLoadMore, 23)
        val footer = layout.refreshFooter!!.view.findViewById<TextView>(ClassicsR.id.srl_classics_title)
        assertEquals(c.get().getString(ClassicsR.string.srl_footer_nothing), footer.text.toString())
        // With no page left, the footer shows the "nothing more" text and autoLoadMore refuses to
        // start.
        assertFalse(layout.autoLoadMore())
        // A refresh goes back to the first page only, 10 rows.
        pull(layout::autoRefresh, 10)
        c.destroy()
    }

    @Test
    fun statisticsShowsTotalsAndMonthsPage() {
        val a = Robolectric.buildActivity(AccountPersonStatActivity::class.java).setup().get()
        // The activity's view model is awaited before the three top values are read.
        ViewModelUtils.getViewModel(a, AccountStatVM::class.java).accountTopLiveData.now()
        val top = a.viewDelegate.viewBinding.includeTop
        assertEquals(listOf("200", "700", "500"), listOf(top.tvMonthAmount, top.tvSettleAmount, top.tvRemainAmount).map { it.text.toString() })
        assertEquals("按时间", a.viewDelegate.viewBinding.tabLayout.getTitleView(0).text.toString())
        val page = a.supportFragmentManager.fragments.single()
        // The page has its own AccountStatVM, apart from the activity's, so its month list is
        // awaited separately.
        ViewModelUtils.getViewModel(page, AccountStatVM::class.java).timeNewLiveData.now()
        val rows = page.requireView() as RecyclerView
        // Month rows are the current month and then the previous one, as YearMonth strings.
        assertEquals(YearMonth.now().run { listOf("$this", "${minusMonths(1)}") }, (0..1).map { rows.row(it).findViewById<TextView>(R.id.tvItemTime).text.toString() })
    }

    @Test
    fun writeKeypadRulesImagesAndSaveReloadsBook() {
        val c = openBook()
        val book = c.get()
        book.findViewById<View>(R.id.btnJizhang).performClick()
        val w = Robolectric.buildActivity(AccountPersonWriteActivity::class.java, shadowOf(book).nextStartedActivity).setup().get()
        val b = w.viewDelegate.viewBinding
        val k = b.layoutKeyboard
        // a dot on zero and a second dot are ignored
        listOf(k.tvNum0, k.tvDot, k.tvNum1, k.tvNum2, k.tvDot, k.tvNum5, k.tvDot, k.tvNum5).forEach { it.performClick() }
        // Trace: 0, then dot ignored, then 1 replaces the 0, 2 gives 12, dot gives 12., 5 gives
        // 12.5, dot ignored, 5 gives 12.55.
        assertEquals("12.55", b.tvAmount.text.toString())
        repeat(5) { k.tvDelete.performClick() }
        repeat(7) { k.tvNum9.performClick() }
        // The seventh 9 is refused: the amount stays at six digits and a toast names the limit.
        assertEquals("999999", b.tvAmount.text.toString())
        assertEquals("金额不能超过999999元", ShadowToast.getTextOfLatestToast())
        repeat(6) { k.tvDelete.performClick() }
        // The deletes clear the amount, and 8 then 6 give 86, the amount saved below.
        listOf(k.tvNum8, k.tvNum6).forEach { it.performClick() }

        // Two image paths are set directly; deleting row 0 leaves only the second.
        w.viewDelegate.setImagePaths(listOf("a.png", "b.png"))
        b.rvImage.row(0).findViewById<View>(R.id.imageDelete).performClick()
        assertEquals(listOf("b.png"), w.viewDelegate.imageAdapter.data)
        b.etRemark.setText("午饭")

        k.tvSave.performClick()
        // Saving makes the book reload its records, so the book's own view model delivers the new
        // list.
        val records = ViewModelUtils.getViewModel(book, AccountingVM::class.java).recordListResult.await()
        assertEquals(listOf(86f), records.data.list.filter { it.remark == "午饭" }.map { it.amount })
        idle()
        // idle lets the confirm dialog be shown before it is looked up by tag.
        val dialog = w.supportFragmentManager.findFragmentByTag("ConfirmDialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.confirm_neutral).performClick()
        // The neutral button resets the form: amount 0, empty remark and no images, while the
        // screen stays open.
        assertEquals(listOf("0", "", "0"), listOf(b.tvAmount.text, b.etRemark.text, w.viewDelegate.imageAdapter.data.size).map { "$it" })
        c.destroy()
    }

    @Test
    fun personStatisticsListsAndTapSelectsThenClears() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val f = AccountStatPersonFragment1()
        // A plain activity hosts the fragment, so only the fragment's own view model supplies the
        // data.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        f.accountStatVM.personJieLiveData.now()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvGong)
        val head = rv.row(0).findViewById<RecyclerView>(R.id.rvStatPersonHead)
        // Row 0 is a header holding a nested list of 3 entries; the outer list has 2 rows besides
        // it.
        assertEquals(3, head.adapter!!.itemCount)
        assertEquals(2, rv.adapter!!.itemCount - 1)
        val selected = host.getColor(R.color.acct_selected)
        // A tap selects the row, which shows the acct_selected colour, and a second tap on the
        // same row clears it back to transparent.
        rv.row(2).performClick()
        assertEquals(selected, (rv.row(2).background as ColorDrawable).color)
        rv.row(2).performClick()
        assertEquals(Color.TRANSPARENT, (rv.row(2).background as ColorDrawable).color)
    }

    @Test
    fun writeSavesPickedDateAndContinueCloses() {
        val w = Robolectric.buildActivity(AccountPersonWriteActivity::class.java).setup().get()
        val k = w.viewDelegate.viewBinding.layoutKeyboard
        k.layoutDate.performClick()
        // The picker's year, month and day NumberPickers are set directly, then confirmed; the
        // label shows 2099年03月04日.
        listOf(R.id.year to 2099, R.id.month to 3, R.id.day to 4).forEach { (id, v) -> w.findViewById<NumberPicker>(id).value = v }
        w.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("2099年03月04日", k.tvDate.text.toString())
        k.tvNum7.performClick()
        k.tvSave.performClick()
        val vm = ViewModelUtils.getViewModel(w, AccountingVM::class.java)
        vm.addOtherResult.await()
        // Page 1 of 10 is reloaded after the save, and its first record must carry the picked date
        // and amount 7.
        vm.getAccountRecordList(AccountListReq(0, 1, 10))
        assertEquals("2099-03-04" to 7f, vm.recordListResult.await().data.list[0].let { it.date to it.amount })
        idle()
        val dialog = w.supportFragmentManager.findFragmentByTag("ConfirmDialog") as DialogFragment
        // Unlike the neutral button, confirm closes the write screen.
        dialog.requireView().findViewById<View>(R.id.confirm_ok).performClick()
        assertTrue(w.isFinishing)
    }
}
