/*
 * Puts each keyword string into tagTv; JobItemAdapter builds one of these per job card for its
 * horizontal tag row.
 */
package com.solsato.zhaopin.ui.employment.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R

class JobTagAdapter(@LayoutRes val layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tagTv, item)
    }
}
