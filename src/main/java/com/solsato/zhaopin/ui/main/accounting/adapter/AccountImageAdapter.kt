/*
 * Loads each image path with ImageLoader and hands delete taps to a listener set from outside; the
 * adapter never removes an item itself.
 */
package com.solsato.zhaopin.ui.main.accounting.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.ImageLoader

/** Images of an account entry; each one's delete mark reports its position. */
class AccountImageAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }

    private var deleteListener: OnDeleteListener? = null

    fun setOnDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader.load(context, item, holder.getView(R.id.imageIv))
        holder.getView<View>(R.id.imageDelete).setOnClickListener {
            // layoutPosition is read at tap time, so it follows later inserts and removals, and it
            // counts any header rows.
            deleteListener?.onDelete(holder.layoutPosition)
        }
    }
}
