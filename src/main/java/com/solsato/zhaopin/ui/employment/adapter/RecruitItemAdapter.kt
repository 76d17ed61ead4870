/*
 * Binds one candidate resume to a card with age, name, city, category, advantages, avatar and a
 * gender icon. Its contact button forwards the mobile to a RecruitContactListener, which
 * EmpJobFragment uses to dial or to start a real-name check.
 */
package com.solsato.zhaopin.ui.employment.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.ImageLoader
import com.solsato.zhaopin.vm.bean.JobExpectItem

class RecruitItemAdapter(@LayoutRes val layoutResId: Int) :
    BaseQuickAdapter<JobExpectItem, BaseViewHolder>(layoutResId) {

    private var contactListener: RecruitContactListener? = null

    fun setContactListener(listener: RecruitContactListener?) {
        this.contactListener = listener
    }

    interface RecruitContactListener {
        fun onContact(mobile: String)
    }

    override fun convert(holder: BaseViewHolder, item: JobExpectItem) {
        val tvAge = holder.getView<android.widget.TextView>(R.id.niurenAge)
        // Age is shown as the number followed by the age suffix, e.g. 25 gives "25岁".
        tvAge.text = "${item.age}岁"
        holder.setText(R.id.niurenName, item.userName)
        holder.setText(R.id.niurenCity, item.city)
        holder.setText(R.id.niurenGang, item.jobCategoryName)
        holder.setText(R.id.niurenDesc, item.personalAdvantages)

        val ivHead = holder.getView<ImageView>(R.id.niurenHead)
        // With no avatar, this falls back to the woman head for sex 2 and the man head otherwise,
        // the same as on the job cards.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.load(context, item.avatar, ivHead)
        } else {
            if (item.sex == 2) {
                ivHead.setImageResource(R.drawable.default_head_woman)
            } else {
                ivHead.setImageResource(R.drawable.default_head_man)
            }
        }

        // 根据性别设置年龄右侧的图标
        if (item.sex == 2) {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_woman, 0)
        } else {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_man, 0)
        }

        holder.getView<android.widget.TextView>(R.id.btnGoutong).setOnClickListener {
            // An empty or null mobile skips the callback entirely, unlike JobItemAdapter, which
            // forwards an empty string.
            if (!TextUtils.isEmpty(item.mobile)) {
                contactListener?.onContact(item.mobile ?: "")
            }
        }
    }
}
