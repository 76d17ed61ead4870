/*
 * Binds each invited user's name and creation time to the row, with no formatting or click
 * handling.
 */
package com.solsato.zhaopin.ui.main.money.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.MyInviteItem

/** People the user invited, with the time each joined. */
class MyInviteAdapter(layoutResId: Int) : BaseQuickAdapter<MyInviteItem, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MyInviteItem) {
        holder.setText(R.id.tvItemName, item.userName).setText(R.id.tvItemTime, item.createTime)
    }
}
