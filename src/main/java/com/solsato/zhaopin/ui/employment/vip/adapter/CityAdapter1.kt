/*
 * Lists districts, each with a checkbox, and ticks the rows whose code appears among the cityCode
 * values in selectedCities.
 */
package com.solsato.zhaopin.ui.employment.vip.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.BuyBeanCity
import com.solsato.zhaopin.vm.bean.DistrictObj

class CityAdapter1(@LayoutRes val layoutResId: Int): BaseQuickAdapter<DistrictObj,BaseViewHolder>(layoutResId) {

    //已选城市
    var selectedCities: List<BuyBeanCity> =ArrayList()
    override fun convert(holder: BaseViewHolder, item: DistrictObj) {
        holder.setText(R.id.cityName, item.areaName)
        // An empty selectedCities ticks no row. Assigning a new list does not redraw anything, so
        // rows already on screen keep their old tick until they are bound again.
        val isSelected = selectedCities.any { item.areaName !=null && item.areaCode.equals(it.cityCode) }
        if (isSelected) {
            holder.setBackgroundResource(R.id.cityCheck, R.drawable.user_check_box_checked)
        } else {
            holder.setBackgroundResource(R.id.cityCheck, R.drawable.user_check_box_unchecked)
        }

    }
}
