/*
 * Binds each head item to its name and an amount formatted by PriceFormatter, with no click
 * handling or selection state.
 */
package com.solsato.zhaopin.ui.main.accountstat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.AccountStatPersonDtlHead

/** The person's statistic figures above the detail rows. */
class AccStatPersonDtlHeadAdapter(layoutResId: Int) : BaseQuickAdapter<AccountStatPersonDtlHead, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: AccountStatPersonDtlHead) {
        holder.setText(R.id.tvItemName, item.name).setText(R.id.tvItemAmount, PriceFormatter.format(item.amount))
    }
}
