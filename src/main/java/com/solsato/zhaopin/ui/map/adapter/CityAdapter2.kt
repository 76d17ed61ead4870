/*
 * Shows each DistrictObj's areaName, colouring the row at selectedPosition with c_0CCFD0 and every
 * other row with c_111111. The comparison uses layoutPosition at bind time, so after
 * setSelectedPosition the caller has to notify the old and new rows before their colours change.
 */
package com.solsato.zhaopin.ui.map.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.DistrictObj

class CityAdapter2(private val layoutResId: Int) :
    BaseQuickAdapter<DistrictObj, BaseViewHolder>(layoutResId) {
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: DistrictObj) {
        holder.setText(R.id.tv_item_name, item.areaName)

        if(selectedPosition == holder.layoutPosition){
            holder.setTextColor(R.id.tv_item_name,context.resources.getColor(R.color.c_0CCFD0))
        }else{
            holder.setTextColor(R.id.tv_item_name,context.resources.getColor(R.color.c_111111))
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
