/*
 * Lists plan durations in days and highlights the row whose layout position equals
 * selectedPosition.
 */
package com.solsato.zhaopin.ui.employment.vip.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.VipBossItem

class VipItem1Adapter(@LayoutRes val layoutResId: Int) :BaseQuickAdapter<VipBossItem,BaseViewHolder>(layoutResId){
    /**
     * Defaults to 0, so the first row starts highlighted. Changing it does not redraw anything, so
     * the old and new rows must be rebound to move the highlight.
     */
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: VipBossItem) {
        holder.setText(R.id.item1Tv,"${item.days}天")
        if (selectedPosition == holder.layoutPosition) {
            holder.setBackgroundResource(R.id.item1Root,R.drawable.bg_vip_zhidin)
        } else {
            holder.setBackgroundResource(R.id.item1Root,R.drawable.bg_gray_line)
        }
    }
}
