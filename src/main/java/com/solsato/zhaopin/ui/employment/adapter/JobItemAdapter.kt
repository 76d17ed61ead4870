/*
 * Binds one job post to a card: title, company, area, salary range, publisher, distance, top and
 * urgent badges, and a keyword tag row. The contact button hands the post id and mobile to a
 * JobContactListener set by the screen; with none set, taps do nothing.
 */
package com.solsato.zhaopin.ui.employment.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.ImageLoader
import com.solsato.zhaopin.util.NoTouchHorizontalRV
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.JobHomeItem

class JobItemAdapter(@LayoutRes val layoutResId: Int) :
    BaseQuickAdapter<JobHomeItem, BaseViewHolder>(layoutResId) {

    private var contactListener: JobContactListener? = null

    fun setContactListener(listener: JobContactListener?) {
        this.contactListener = listener
    }

    interface JobContactListener {
        fun onContact(jobReleasePositionId: Long, mobile: String)
    }

    override fun convert(holder: BaseViewHolder, item: JobHomeItem) {

        // Every "null" substring is cut from the title, e.g. "nullDriver" becomes "Driver".
        holder.setText(R.id.jobName,
            item.jobTitle?.let { if (it.contains("null")) it.replace("null", "") else it })

        // An empty or null company name hides the company view instead of leaving a blank line.
        if (TextUtils.isEmpty(item.companyName)) {
            holder.setGone(R.id.jobCompany, true)
        } else {
            holder.setGone(R.id.jobCompany, false)
            holder.setText(R.id.jobCompany, item.companyName)
        }

        // area 为 "null" 字符串时显示为空
        val areaStr = if ("null" == item.area) "" else item.area
        holder.setText(R.id.jobArea, areaStr)

        // salaryType 2 selects the per-day unit and any other value the plain one; the unit
        // follows the formatted start-end range.
        val salaryUnit = if (item.salaryType == 2) "元/天" else "元"

        holder.setText(R.id.jobPriceBlue,
            "${PriceFormatter.format(item.salaryStart)}-${PriceFormatter.format(item.salaryEnd)}$salaryUnit")
        holder.getView<android.widget.TextView>(R.id.btnGoutong).setOnClickListener {
            // A missing mobile is sent as an empty string, so the listener still fires.
            contactListener?.onContact(item.jobReleasePositionId, item.mobile ?: "")
        }

        val ivJobHead = holder.getView<ImageView>(R.id.jobHead)
        // With no avatar, a default head is chosen by sex: 2 gives the woman image, anything else
        // the man image.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.load(context, item.avatar, ivJobHead)
        } else {
            if (item.sex == 2) {
                ivJobHead.setImageResource(R.drawable.default_head_woman)
            } else {
                ivJobHead.setImageResource(R.drawable.default_head_man)
            }
        }

        // Only the first character of userName is shown, followed by an honorific picked by sex.
        // E.g. a sex 2 user gets that character plus the 女士 suffix; null names and names of length
        // 0 or 1 give an empty label.
        val publisherName = item.userName?.let {
            if (it.length > 1) {
                val prefix = it.substring(0, 1)
                val suffix = if (item.sex == 2) "女士" else "先生"
                "${prefix}${suffix}"
            } else {
                ""
            }
        }.orEmpty()
        holder.setText(R.id.jobPublisher, publisherName)
        val dis = item.distance
        // Distance shows only when strictly between 0 and 10000; any other value leaves the field
        // blank.
        if (dis > 0F && dis < 10000f) {
            holder.setText(R.id.jobDistance, PriceFormatter.format(dis) + "km")
        } else {
            holder.setText(R.id.jobDistance, "")
        }

        // 是否显示置顶招聘标志
        if (item.isTop == 1 && item.isUrgent == 1) {
            // Each badge shows only when its own flag is 1, and the container shows when at least
            // one flag is 1.
            holder.setGone(R.id.jobVipLayout, false)
            holder.setGone(R.id.job_item_zhidin, false)
            holder.setGone(R.id.job_item_jiaji, false)
        } else if (item.isTop == 1) {
            holder.setGone(R.id.jobVipLayout, false)
            holder.setGone(R.id.job_item_zhidin, false)
            holder.setGone(R.id.job_item_jiaji, true)
        } else if (item.isUrgent == 1) {
            holder.setGone(R.id.jobVipLayout, false)
            holder.setGone(R.id.job_item_zhidin, true)
            holder.setGone(R.id.job_item_jiaji, false)
        } else {
            holder.setGone(R.id.jobVipLayout, true)
        }

        val homeTagRv = holder.getView<NoTouchHorizontalRV>(R.id.rvJobTag)
        // A fresh tag adapter is built on every bind, so a recycled card never keeps another
        // post's tags.
        val jobTagAdapter = JobTagAdapter(R.layout.emp_job_tag)
        homeTagRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        homeTagRv.adapter = jobTagAdapter
        jobTagAdapter.setList(item.keywordTitleTagList)
        // An empty or null tag list hides the whole row.
        if (null != item.keywordTitleTagList && item.keywordTitleTagList.size > 0) {
            homeTagRv.visibility = View.VISIBLE
        } else {
            homeTagRv.visibility = View.GONE
        }
    }
}
