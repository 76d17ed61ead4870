/*
 * Binds each item's name and formatted amount and highlights the row whose data index equals
 * selectedPosition.
 */
package com.solsato.zhaopin.ui.main.accountstat.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.AccountStatPersonDtlGong

/** The person's summary rows; the selected one is highlighted (-1: none; the delegate starts at the first). */
class AccStatPersonDtlGongAdapter(layoutResId: Int) : BaseQuickAdapter<AccountStatPersonDtlGong, BaseViewHolder>(layoutResId) {

    private var selectedPosition = 0

    /**
     * Only stores the index, so the highlight moves only when the caller refreshes the rows.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: AccountStatPersonDtlGong) {
        holder.setText(R.id.tvItemName, item.name).setText(R.id.tvItemAmount, PriceFormatter.format(item.amount))
        // Subtracting headerLayoutCount gives the data index: with one header, layout position 3
        // is data index 2 and matches selectedPosition 2.
        val selected = holder.layoutPosition - headerLayoutCount == selectedPosition
        holder.itemView.setBackgroundColor(if (selected) ContextCompat.getColor(context, R.color.acct_selected) else Color.TRANSPARENT)
    }
}
