/*
 * Shows each ChoosePositionItem as a row, with its title in tvName and its address in tvAddress;
 * click handling is left to whoever attaches the adapter.
 */
package com.solsato.zhaopin.ui.map.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.map.ChoosePositionItem

// 高德地图搜索结果适配器
class AmapPoiAdapter(layoutResId: Int) : BaseQuickAdapter<ChoosePositionItem, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ChoosePositionItem) {
        holder.setText(R.id.tvName, item.title)
        holder.setText(R.id.tvAddress, item.address)
    }
}
