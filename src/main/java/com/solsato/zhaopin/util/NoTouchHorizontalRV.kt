package com.solsato.zhaopin.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** A tag strip inside a list row: it takes no touches, so a tap reaches the row. */
class NoTouchHorizontalRV @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?) = false

    override fun onInterceptTouchEvent(e: MotionEvent?) = true
}
