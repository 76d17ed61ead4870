package com.solsato.zhaopin.ui.main.accounting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.AccountingHomeDay

/** Account book rows: date, remark and amount. */
class AccountingHomeAdapter(layoutResId: Int) : BaseQuickAdapter<AccountingHomeDay, BaseViewHolder>(layoutResId) {

    /** The personal book (type 1) is the only list here, so the type changes nothing. */
    fun setListType(type: Int) {}

    override fun convert(holder: BaseViewHolder, item: AccountingHomeDay) {
        holder.setText(R.id.tvItemTime, item.date)
            .setText(R.id.tvItemName, item.remark)
            .setText(R.id.tvItemAmount, PriceFormatter.format(item.amount))
    }
}
