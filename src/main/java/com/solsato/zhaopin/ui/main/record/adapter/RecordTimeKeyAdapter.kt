/*
 * Shows each label as a round key and marks the one equal to selectedValue in blue with white
 * text, and the rest in gray.
 */
package com.solsato.zhaopin.ui.main.record.adapter

import android.graphics.Color
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R

/**
 * Key grid of the record screens; the key whose label equals the selected value is highlighted.
 */
class RecordTimeKeyAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    private var selectedValue = ""

    /**
     * Only stores the value, so the highlight changes when the caller refreshes the rows.
     */
    fun setSelectedValue(value: String) {
        selectedValue = value
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // Compares exact strings, so "7.5" and "7.50" count as different keys.
        val selected = item == selectedValue
        holder.setText(R.id.keyTv, item)
            .setBackgroundResource(R.id.keyTv, if (selected) R.drawable.bg_blue_circle_small else R.drawable.bg_gray_circle_small)
            .setTextColor(R.id.keyTv, if (selected) Color.WHITE else ContextCompat.getColor(context, R.color.c_111111))
    }
}
