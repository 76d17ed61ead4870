/*
 * A TextView whose typeface is set once, at construction, to the bold weight of the
 * sans-serif-condensed family.
 */
package com.solsato.zhaopin.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows figures in a bold condensed face. */
class CustomFontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
    }
}
