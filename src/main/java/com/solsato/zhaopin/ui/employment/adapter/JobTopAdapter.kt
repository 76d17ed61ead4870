/*
 * Draws the job-seeker top row, one category name per item, with exactly one highlighted entry.
 * The row at selectedPosition gets 23sp bold in the primary color and every other row 18sp
 * regular; the position starts at 0.
 */
package com.solsato.zhaopin.ui.employment.adapter

import android.util.TypedValue
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.JobExpectItem

class JobTopAdapter(@LayoutRes val layoutResId: Int) :
    BaseQuickAdapter<JobExpectItem, BaseViewHolder>(layoutResId) {

    private var selectedPosition = 0

    /**
     * Only stores the index; the caller must notify or reattach the adapter for the highlight to
     * move.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: JobExpectItem) {
        val tv = holder.getView<android.widget.TextView>(R.id.jobTopTv)
        tv.text = item.jobCategoryName
        // Compares layoutPosition, so the highlight follows the row's place in the list, not the
        // item itself.
        if (selectedPosition == holder.layoutPosition) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            tv.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                R.color.primary_color))
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tv.setTypeface(android.graphics.Typeface.DEFAULT)
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.c_111111))
        }
    }
}
