/*
 * Binds each worker's name, two prices with a unit picked from type, and a radio image from
 * choose. Taps on the radio and edit views go to a listener set from outside, and the adapter
 * itself changes no item.
 */
package com.solsato.zhaopin.ui.main.worker.adapter

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.WorkerOut

/**
 * Worker rows with their prices (type 1 per day, else per hour); the radio reports a choose tap,
 * the edit button the row's worker.
 */
class SalaryAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<WorkerOut, BaseViewHolder>(layoutResId) {

    interface OnSalaryClickListener {
        fun onEditClick(workerOut: WorkerOut)
        fun onChooseClick(position: Int)
    }

    private var type = 0
    private var listener: OnSalaryClickListener? = null

    /**
     * Only stores the type, so rows already shown keep their old unit until they are rebound.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun setOnSalaryClickListener(listener: OnSalaryClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: WorkerOut) {
        // type 1 gives 元/天; anything else, including the default 0, gives 元/小时.
        val unit = if (type == 1) "元/天" else "元/小时"
        holder.setText(R.id.salaryName, item.name)
            .setText(R.id.salaryPrice, "${PriceFormatter.format(item.workPrice)}$unit  加班 ${PriceFormatter.format(item.overTimePrice)}$unit")
            .setImageResource(R.id.salaryChoose, if (item.choose == 1) R.drawable.ic_radio_yes else R.drawable.ic_radio_no)
        // The choose tap sends layoutPosition, which counts header rows, while edit sends the
        // bound WorkerOut itself.
        holder.getView<View>(R.id.salaryChoose).setOnClickListener { listener?.onChooseClick(holder.layoutPosition) }
        holder.getView<View>(R.id.salaryEdit).setOnClickListener { listener?.onEditClick(item) }
    }
}
