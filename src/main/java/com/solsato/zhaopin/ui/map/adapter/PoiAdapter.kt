/*
 * Binds Tencent explore results for the nearby list of MapLocationDelegate, with the title in
 * tvName and the address in tvAddress. Clicks are wired by the delegate, which posts the tapped
 * item on EventBus.
 */
package com.solsato.zhaopin.ui.map.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.lbssearch.`object`.result.ExploreResultObject
import com.solsato.zhaopin.R

class PoiAdapter(private val layoutResId: Int) :
    BaseQuickAdapter<ExploreResultObject.SearchResultData, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ExploreResultObject.SearchResultData) {
        holder.setText(R.id.tvName, item.title)
        holder.setText(R.id.tvAddress, item.address)
    }
}
