/*
 * A small grey rounded chip for tag rows built in code, with all styling fixed in the constructor.
 */
package com.solsato.zhaopin.ui.widget

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solsato.zhaopin.R

/** A keyword chip added in code. */
class TagView(context: Context) : AppCompatTextView(context) {
    init {
        setBackgroundResource(R.drawable.rectangle_round_f5f5f5)
        setTextColor(ContextCompat.getColor(context, R.color.c_666666))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // The padding is 8dp in pixels: at density 3 that is 24px on the sides and 12px top and
        // bottom.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }
}
