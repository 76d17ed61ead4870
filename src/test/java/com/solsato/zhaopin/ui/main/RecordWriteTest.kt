/*
 * Drives the two record-writing screens under Robolectric: the day-based work log, with its tabs,
 * step buttons, keyboards, money key dialog and images, and the hour log, with its shift options,
 * hour panels and images. Top-level helpers keep the steps short. idle drains the main looper,
 * views walks a view tree, row forces a layout so list rows exist, and dialog and enterNumber
 * locate dialog fragments by tag. Dialog fragments are committed through the looper, so each
 * helper idles before it looks for a dialog and again after it acts. row and idle are internal so
 * other tests in this package can call them; WorkerSalaryTest uses row.
 */
package com.solsato.zhaopin.ui.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.main.record.RecordWorkingTimeWriteActivity
import com.solsato.zhaopin.ui.main.record.RecordWorkingWriteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs every task queued on the main looper, so posted work such as fragment transactions and UI
 * updates is done before the next assertion.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Yields the view itself and then every descendant in pre-order, recursing through ViewGroup
 * children; a plain View yields only itself. Lookups with first() therefore return the earliest
 * match in tree order.
 */
private fun View.views(): Sequence<View> = sequenceOf(this) +
    if (this is ViewGroup) (0 until childCount).asSequence().flatMap { getChildAt(it).views() } else emptySequence()

/** Lays the list out and returns the row view at [pos]. */
internal fun RecyclerView.row(pos: Int): View {
    // A forced measure at exactly 1080×1920 followed by a layout makes the list create its row
    // holders; without a layout pass findViewHolderForAdapterPosition finds nothing and the !!
    // throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    // Only rows that fit in the 1920-pixel height get a holder, so a position further down would
    // also fail here.
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

private fun FragmentActivity.dialog(tag: String): DialogFragment {
    // The looper is idled first because a shown DialogFragment is added by a posted transaction.
    // If the tag is missing, the cast of null throws.
    idle()
    return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
}

/** Types [number] into the open number dialog and confirms it. */
private fun FragmentActivity.enterNumber(number: String) {
    // The dialog under tag "numberInputDialog" is cast to an AlertDialog; the first EditText found
    // in its window receives the text, and the positive button confirms it.
    val dialog = dialog("numberInputDialog").dialog as AlertDialog
    dialog.window!!.decorView.views().filterIsInstance<EditText>().first().setText(number)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

@RunWith(RobolectricTestRunner::class)
class RecordWriteTest {

    @Test
    fun workLogTabsKeysStepsDialogsAndImages() {
        val a = Robolectric.buildActivity(RecordWorkingWriteActivity::class.java).setup().get()
        val d = a.viewDelegate
        val b = d.viewBinding
        a.findViewById<View>(R.id.bao_tab_tv).performClick()
        // The bao tab is expected to set tabType to 2 and show only baoPanel; the ji tab sets it
        // back to 1.
        assertEquals(2, a.tabType)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.baoPanel.visibility, b.jiPanel.visibility))
        a.findViewById<View>(R.id.ji_tab_tv).performClick()
        assertEquals(listOf(1, View.GONE, View.VISIBLE), listOf(a.tabType, b.baoPanel.visibility, b.jiPanel.visibility))

        b.workPlus.performClick()
        assertEquals("1.5", b.workDays.text.toString())
        b.workKeyboard.keyList.row(5).performClick()
        assertEquals("0", b.workDays.text.toString())
        b.overtimeHour.performClick()
        assertEquals(listOf(2, "H", View.VISIBLE), listOf(a.workType, b.overtimeUnit.text.toString(), b.overtimeKeyboard.root.visibility))
        b.overtimePlus.performClick()
        assertEquals("0.5", b.overtimeAmount.text.toString())
        b.overtimeMinus.performClick()
        assertEquals(listOf(0, "0", View.GONE), listOf(a.workType, b.overtimeAmount.text.toString(), b.overtimeKeyboard.root.visibility))

        // customInput opens the number dialog, and the typed value replaces the day count.
        b.workKeyboard.customInput.performClick()
        a.enterNumber("2.5")
        assertEquals("2.5", b.workDays.text.toString())

        a.findViewById<View>(R.id.moneyTv).performClick()
        val keys = a.dialog("keyHourDialog").requireView()
        // press clicks the first TextView whose text equals the key label exactly, so the labels
        // must be unique in the dialog's view tree.
        val press = { k: String -> keys.views().first { it is TextView && it.text == k }.performClick() }
        listOf("1", "2", "3", "4", "5").forEach { press(it) }
        // After 1, 2, 3, 4 the field holds 1234; pressing 5 would make 12345, above the 9999
        // limit, so the toast appears and the 5 is dropped.
        assertEquals("金额不能超过9999元", ShadowToast.getTextOfLatestToast())
        assertEquals("1234", b.baoAmount.text.toString())
        listOf(".", "5", ".").forEach { press(it) } // a second dot is dropped
        // Confirming copies 1234.5 into the delegate's moneyText.
        press("确定")
        assertEquals("1234.5", d.moneyText)

        // The paths are put into the activity's list and handed to the delegate, so a delete on
        // row 0 is expected to remove "/a.png" from the activity's own list.
        a.imageList.addAll(listOf("/a.png", "/b.png"))
        d.setImageList(a.imageList)
        b.imageLayout.imageList.row(0).findViewById<View>(R.id.imageDelete).performClick()
        assertEquals(listOf("/b.png"), a.imageList)
    }

    @Test
    fun hourLogShiftsPanelsQuickHoursAndImages() {
        val a = Robolectric.buildActivity(RecordWorkingTimeWriteActivity::class.java).setup().get()
        val d = a.viewDelegate
        val b = d.binding
        b.shiftLayout.noonOption.performClick()
        // The noon option is expected to set selectedPeriod to 2.
        assertEquals(2, d.selectedPeriod)
        b.firstPlus.performClick()
        assertEquals("8.5", b.firstHours.text.toString())
        // The arrow is expected to open the second keyboard; the key at position 3 and then one
        // minus step leave 1.5 hours.
        b.secondArrow.performClick()
        assertEquals(View.VISIBLE, b.secondKeyboard.root.visibility)
        b.secondKeyboard.keyList.row(3).performClick()
        b.secondMinus.performClick()
        assertEquals("1.5", b.secondHours.text.toString())
        b.twoHours.performClick()
        // The quick two-hours button sets selectedHours to 2f.
        assertEquals(2f, d.selectedHours)

        b.firstKeyboard.customInput.performClick()
        a.enterNumber("7.5")
        assertEquals("7.5", b.firstHours.text.toString())

        a.images.addAll(listOf("/a.png", "/b.png"))
        d.setImages(a.images)
        // Deleting row 1 removes the second path and leaves only "/a.png".
        b.imageLayout.imageList.row(1).findViewById<View>(R.id.imageDelete).performClick()
        assertEquals(listOf("/a.png"), a.images)
    }

    @Test
    fun moneyKeysRefuseEmptyConfirmAndCancelRestores() {
        val a = Robolectric.buildActivity(RecordWorkingWriteActivity::class.java).setup().get()
        val b = a.viewDelegate.viewBinding
        a.findViewById<View>(R.id.moneyTv).performClick()
        val keys = a.dialog("keyHourDialog").requireView()
        val press = { k: String -> keys.views().first { it is TextView && it.text == k }.performClick() }
        // Confirming with nothing typed toasts a request for a value and keeps the dialog open.
        press("确定")
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast())
        press("7")
        // Each key press shows up in baoAmount at once, before confirmation.
        assertEquals("7", b.baoAmount.text.toString())
        press("取消")
        // Cancel dismisses through a fragment transaction, so the looper must run before the
        // fragment is gone and the amount is back to "0" with an empty moneyText.
        idle()
        assertEquals(listOf("0", ""), listOf(b.baoAmount.text.toString(), a.viewDelegate.moneyText))
        assertNull(a.supportFragmentManager.findFragmentByTag("keyHourDialog"))
    }
}
