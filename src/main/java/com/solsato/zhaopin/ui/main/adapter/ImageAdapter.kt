/*
 * Loads each path with ImageLoader and forwards taps on its delete mark to a listener set from
 * outside; the adapter never removes an item itself.
 */
package com.solsato.zhaopin.ui.main.adapter

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.ImageLoader

/**
 * Image strip of the record screens; each row's delete mark reports the row's position.
 */
class ImageAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    interface ImageRemoveListener {
        fun onImageRemove(position: Int)
    }

    private var removeListener: ImageRemoveListener? = null

    fun setRemoveListener(listener: ImageRemoveListener) {
        removeListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader.load(context, item, holder.getView(R.id.imageIv))
        holder.getView<View>(R.id.imageDelete).setOnClickListener {
            // layoutPosition is read at tap time and counts header rows, so the caller must
            // subtract them to get a data index.
            removeListener?.onImageRemove(holder.layoutPosition)
        }
    }
}
