/*
 * Shows each entry's place, user name, and amount formatted by formatRank with 元 appended.
 */
package com.solsato.zhaopin.ui.main.money.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.RankListItem

/** Invite ranking: place, inviter and the bonus earned. */
class RankAdapter2(layoutResId: Int) : BaseQuickAdapter<RankListItem, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: RankListItem) {
        // The place is the data index plus one, so the first row after any headers shows 1.
        holder.setText(R.id.tvItemNo, "${holder.layoutPosition - headerLayoutCount + 1}")
            .setText(R.id.tvItemName, item.userName)
            .setText(R.id.tvItemAmount, PriceFormatter.formatRank(item.amount) + "元")
    }
}
