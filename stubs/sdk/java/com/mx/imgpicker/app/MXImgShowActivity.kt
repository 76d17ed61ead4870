// Stand-in for MXImgPicker's com.mx.imgpicker.app.MXImgShowActivity: shows the given images, from the given one, under the given title.
package com.mx.imgpicker.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

class MXImgShowActivity : Activity() {
    companion object {
        fun open(context: Context, list: List<String>, title: String? = null, index: Int = 0) {
            context.startActivity(
                Intent(context, MXImgShowActivity::class.java)
                    .putStringArrayListExtra("list", ArrayList(list))
                    .putExtra("title", title)
                    .putExtra("index", index)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paths = intent.getStringArrayListExtra("list").orEmpty()
        val title = TextView(this).apply {
            text = intent.getStringExtra("title")
            gravity = Gravity.CENTER
            setPadding(0, 32, 0, 32)
        }
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = paths.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@MXImgShowActivity)
                Glide.with(this@MXImgShowActivity).load(paths[position]).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.currentItem = intent.getIntExtra("index", 0)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }
}
