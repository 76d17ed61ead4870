// Stand-in for Android-PickerView's views (com.bigkoo.pickerview.view): the caller's
// custom layout shown at the bottom of the window, with a NumberPicker per wheel (ids from that layout).
package com.bigkoo.pickerview.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import com.solsato.zhaopin.R
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

open class BasePickerView(context: Context, decorView: ViewGroup?, outSideCancelable: Boolean, layoutRes: Int) {
    private val decor = decorView ?: (context as Activity).window.decorView as ViewGroup
    private val overlay = FrameLayout(context)
    protected val content: View = LayoutInflater.from(context).inflate(layoutRes, overlay, false)

    init {
        overlay.setBackgroundColor(0x60000000)
        overlay.isClickable = true
        if (outSideCancelable) overlay.setOnClickListener { dismiss() }
        content.isClickable = true
        overlay.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun show() {
        if (overlay.parent == null) decor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Removes the overlay at once, and show adds it at once. The library plays a slide-in
     * animation when it shows the picker and a slide-out animation before it removes it.
     */
    fun dismiss() {
        decor.removeView(overlay)
    }
}

class OptionsPickerView<T> internal constructor(
    context: Context,
    layoutRes: Int,
    private val selected: IntArray,
    private val listener: OnOptionsSelectListener,
    customListener: CustomListener?
) : BasePickerView(context, null, true, layoutRes) {
    private val wheels = listOf(R.id.options1, R.id.options2, R.id.options3).map { content.requireViewById<NumberPicker>(it) }

    init {
        customListener?.customLayout(content)
    }

    /** Three independent lists (a null or empty one hides its wheel); each wheel goes back to the selected option. */
    fun setNPicker(options1: List<T>?, options2: List<T>?, options3: List<T>?) {
        listOf(options1, options2, options3).forEachIndexed { i, items ->
            val wheel = wheels[i]
            wheel.visibility = if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!items.isNullOrEmpty()) {
                wheel.displayedValues = null
                wheel.minValue = 0
                wheel.maxValue = items.size - 1
                wheel.displayedValues = items.map { it.toString() }.toTypedArray()
                wheel.value = selected[i].coerceAtMost(items.size - 1)
            }
        }
    }

    fun returnData() {
        listener.onOptionsSelect(wheels[0].value, wheels[1].value, wheels[2].value, content)
    }
}

class TimePickerView internal constructor(
    context: Context,
    decorView: ViewGroup?,
    outSideCancelable: Boolean,
    layoutRes: Int,
    type: BooleanArray,
    date: Calendar,
    private val listener: OnTimeSelectListener,
    customListener: CustomListener?
) : BasePickerView(context, decorView, outSideCancelable, layoutRes) {
    private val wheels = listOf(R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second)
        .map { content.requireViewById<NumberPicker>(it) }

    init {
        val ranges = listOf(1900..2100, 1..12, 1..31, 0..23, 0..59, 0..59)
        val fields = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        wheels.forEachIndexed { i, wheel ->
            wheel.minValue = ranges[i].first
            wheel.maxValue = ranges[i].last
            wheel.value = date.get(fields[i]) + if (i == 1) 1 else 0
            wheel.visibility = if (type[i]) View.VISIBLE else View.GONE
        }
        fitDays()
        wheels[0].setOnValueChangedListener { _, _, _ -> fitDays() }
        wheels[1].setOnValueChangedListener { _, _, _ -> fitDays() }
        customListener?.customLayout(content)
    }

    /** The day wheel ends at the chosen month's last day. */
    private fun fitDays() {
        val month = Calendar.getInstance().apply { clear(); set(wheels[0].value, wheels[1].value - 1, 1) }
        wheels[2].maxValue = month.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** The date on the wheels; hidden wheels keep the set date's values. */
    fun returnData() {
        val date = Calendar.getInstance().apply {
            clear()
            set(wheels[0].value, wheels[1].value - 1, wheels[2].value, wheels[3].value, wheels[4].value, wheels[5].value)
        }
        listener.onTimeSelect(date.time, content)
    }
}
