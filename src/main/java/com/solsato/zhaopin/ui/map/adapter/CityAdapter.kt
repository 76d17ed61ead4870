/*
 * Lists district results by name and marks one row as selected by colour. selectedPosition starts
 * at 0, so the first row is highlighted until the caller changes it. Setting the position does not
 * refresh any rows, so the caller must notify the adapter afterwards.
 */
package com.solsato.zhaopin.ui.map.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.lbssearch.`object`.result.DistrictResultObject
import com.solsato.zhaopin.R

class CityAdapter(private val layoutResId: Int) :
    BaseQuickAdapter<DistrictResultObject.DistrictResult, BaseViewHolder>(layoutResId) {
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: DistrictResultObject.DistrictResult) {
        // Falls back to fullname when name is empty or holds the literal text "null".
        if (TextUtils.isEmpty(item.name) ||"null".equals(item.name)) {
            holder.setText(R.id.tv_item_name, item.fullname)
        } else {
            holder.setText(R.id.tv_item_name, item.name)
        }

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
