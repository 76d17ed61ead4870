/*
 * Renders ChoosePositionItem suggestions with every case-insensitive match of the current keyword
 * coloured blue in the title. setKeyword only stores the text, so rows already bound keep their
 * old styling until the adapter rebinds them, for example after a new list is set or a notify
 * call.
 */
package com.solsato.zhaopin.ui.map.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.map.ChoosePositionItem

// 高德地图搜索提示适配器（关键字高亮）
class AmapSearchAdapter(layoutResId: Int) : BaseQuickAdapter<ChoosePositionItem, BaseViewHolder>(layoutResId) {
    private var keyword: String = ""

    override fun convert(holder: BaseViewHolder, item: ChoosePositionItem) {
        if (TextUtils.isEmpty(keyword)) {
            holder.setText(R.id.tvName, item.title)
        } else {
            // A null title becomes an empty string, which highlightKeyword returns without
            // styling.
            holder.setText(R.id.tvName, highlightKeyword(item.title ?: "", keyword))
        }
        holder.setText(R.id.tvAddress, item.address)
    }

    fun highlightKeyword(text: String, keyword: String): SpannableString {
        val spannable = SpannableString(text)
        if (text.isEmpty() || keyword.isEmpty()) return spannable

        var start = 0
        var index = text.indexOf(keyword, start, true)
        while (index != -1) {
            val end = index + keyword.length
            spannable.setSpan(
                ForegroundColorSpan(Color.BLUE),
                index,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The search resumes after the end of each match, so matches never overlap: keyword
            // "aa" in "aaa" colours only indices 0 to 1.
            start = index + keyword.length
            index = text.indexOf(keyword, start, true)
        }
        return spannable
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
