/*
 * Shows each bonus's creation time and an amount formatted by PriceFormatter.formatRank, with a
 * leading '+' and a trailing 元.
 */
package com.solsato.zhaopin.ui.main.money.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.MyBonusItem

/** The user's bonuses: when and how much. */
class MyBonusAdapter(layoutResId: Int) : BaseQuickAdapter<MyBonusItem, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MyBonusItem) {
        holder.setText(R.id.tvItemTime, item.createTime)
            .setText(R.id.tvItemAmount, "+" + PriceFormatter.formatRank(item.amount) + "元")
    }
}
