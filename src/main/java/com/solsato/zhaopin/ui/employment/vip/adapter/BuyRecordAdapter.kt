/*
 * Renders one purchase record per row: a title chosen from the record's card type, a title colour
 * and badge chosen by status, the pay-to-expiry date range and the formatted paid price.
 */
package com.solsato.zhaopin.ui.employment.vip.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.BuyRecordBean

class BuyRecordAdapter(@LayoutRes val layoutResId: Int) :BaseQuickAdapter<BuyRecordBean,BaseViewHolder>(layoutResId){
    override fun convert(holder: BaseViewHolder, item: BuyRecordBean) {
        // The checks run in this order: type 1 and 2, then rightsInterestsCardType 2, then type 3
        // and 4. A record that matches none of them falls through to the day-card title.
        if (item.type == 1) {
            holder.setText(R.id.buyRecordTitle,"顶置卡")
        } else if (item.type == 2) {
            holder.setText(R.id.buyRecordTitle,"急招卡")
        } else if (item.rightsInterestsCardType == 2) {
            holder.setText(R.id.buyRecordTitle,"畅心打(周卡)")
        } else if (item.type == 3) {
            holder.setText(R.id.buyRecordTitle,"畅心打(月卡)")
        } else if (item.type == 4) {
            holder.setText(R.id.buyRecordTitle,"畅心打(年卡)")
        } else {
            holder.setText(R.id.buyRecordTitle,"畅心打(日卡)")
        }

        // Status 1 shows a black title with buyRecordEffect visible, and any other status greys
        // the title and shows buyRecordExpired. Both branches set both views because holders are
        // recycled between rows.
        if (item.status == 1) {
            holder.setTextColor(R.id.buyRecordTitle, context.getResources().getColor(R.color.c_000000))
            holder.setGone(R.id.buyRecordEffect,false)
            holder.setGone(R.id.buyRecordExpired,true)
        } else {
            holder.setTextColor(R.id.buyRecordTitle, context.getResources().getColor(R.color.c_999999))
            holder.setGone(R.id.buyRecordEffect,true)
            holder.setGone(R.id.buyRecordExpired,false)
        }
        holder.setText(R.id.buyRecordDate,"${item.payTime} - ${item.expireOutTime}")
        holder.setText(R.id.buyRecordPrice,"${PriceFormatter.format(item.payPrice)}元")
    }
}
