// Stand-in for Android-PickerView's builders (com.bigkoo.pickerview.builder).
// The look-only settings (title, sizes, spacing, visible count, centred label) are taken and have no effect.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.ViewGroup
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    /**
     * Stays 0 unless setLayoutRes is called, and the stub has no layout of its own to fall back
     * on, whereas the library then inflates its built-in options picker layout.
     */
    private var layoutRes = 0
    private var customListener: CustomListener? = null
    private var selected = intArrayOf(0, 0, 0)

    fun setTitleText(text: String) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun setTitleSize(size: Int) = this
    fun setContentTextSize(size: Int) = this
    fun setItemVisibleCount(count: Int) = this
    fun setSelectOptions(option1: Int, option2: Int) = apply { selected = intArrayOf(option1, option2, 0) }
    fun setLayoutRes(res: Int, listener: CustomListener) = apply { layoutRes = res; customListener = listener }

    fun <T> build() = OptionsPickerView<T>(context, layoutRes, selected, listener, customListener)
}

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var decorView: ViewGroup? = null
    private var date = Calendar.getInstance()
    private var outSideCancelable = true
    /**
     * Stays 0 unless setLayoutRes is called, and nothing else is inflated in that case, whereas
     * the library then falls back to its built-in time picker layout.
     */
    private var layoutRes = 0
    private var customListener: CustomListener? = null

    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setDecorView(view: ViewGroup) = apply { decorView = view }
    fun setTitleSize(size: Int) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun setContentTextSize(size: Int) = this
    fun setDate(date: Calendar) = apply { this.date = date }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }
    fun isCenterLabel(centerLabel: Boolean) = this
    fun setLayoutRes(res: Int, listener: CustomListener) = apply { layoutRes = res; customListener = listener }

    fun build() = TimePickerView(context, decorView, outSideCancelable, layoutRes, type, date, listener, customListener)
}
