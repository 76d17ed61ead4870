/*
 * Lists plans with their days and number of views. The row at selectedPosition gets bg_vip_jiaji
 * and every other row gets bg_gray_line.
 */
package com.solsato.zhaopin.ui.employment.vip.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.VipBossItem

class VipItem2Adapter(@LayoutRes val layoutResId: Int) :BaseQuickAdapter<VipBossItem,BaseViewHolder>(layoutResId){
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: VipBossItem) {
        holder.setText(R.id.item2Tv1,"${item.days}天")
        holder.setText(R.id.item2Tv2,"${item.nums}个查看")
        // Both branches set the background, so a recycled holder never keeps the highlight from
        // its previous row. selectedPosition defaults to 0, which is the first row.
        if (selectedPosition == holder.layoutPosition) {
            holder.setBackgroundResource(R.id.item2Root,R.drawable.bg_vip_jiaji)
        } else {
            holder.setBackgroundResource(R.id.item2Root,R.drawable.bg_gray_line)
        }
    }
}
