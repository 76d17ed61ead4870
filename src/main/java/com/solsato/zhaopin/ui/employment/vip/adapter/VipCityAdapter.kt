/*
 * Shows the chosen cities and reports taps on a row's delete icon through DeleteListener. Removing
 * the item is left to the listener.
 */
package com.solsato.zhaopin.ui.employment.vip.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.vm.bean.BuyBeanCity

class VipCityAdapter (@LayoutRes val layoutResId: Int) : BaseQuickAdapter<BuyBeanCity, BaseViewHolder>(layoutResId) {

    interface DeleteListener {
        fun onDelete(position: Int)
    }

    var listener: DeleteListener? = null

    override fun convert(holder: BaseViewHolder, item: BuyBeanCity) {
        holder.setText(R.id.cityTv, item.cityName)

        val cityDeleteIv = holder.getView<ImageView>(R.id.cityDelete)
        // The position is read when the icon is tapped, not at bind time, so it matches the row's
        // current place. With no listener set, the tap does nothing.
        cityDeleteIv?.setOnClickListener { view->
              listener?.onDelete(holder.layoutPosition)
        }

    }
}
