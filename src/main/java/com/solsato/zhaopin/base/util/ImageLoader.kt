/*
 * Loads the image at a URL into an ImageView through Glide, with the request tied to the given
 * context.
 */
package com.solsato.zhaopin.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    fun load(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
