/*
 * Shows Tencent suggestion results in the search list of MapLocationDelegate, colouring each
 * case-insensitive match of the stored keyword blue in the title while the address stays plain.
 * The keyword is read during binding, so setKeyword must come before the list is set or refreshed
 * for a new highlight to appear.
 */
package com.solsato.zhaopin.ui.map.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.solsato.zhaopin.R

class MapSearchAdapter(
    private val layoutResId: Int
) : BaseQuickAdapter<SuggestionResultObject.SuggestionData, BaseViewHolder>(layoutResId) {

    private var keyword: String = ""

    override fun convert(
        helper: BaseViewHolder,
        item: SuggestionResultObject.SuggestionData
    ) {
        // With an empty keyword the plain title is set, so no SpannableString is built for the
        // row.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tvName, item.title)
        } else {
            helper.setText(R.id.tvName, highlightKeyword(item.title, keyword))
        }
        helper.setText(R.id.tvAddress, item.address)
    }

    fun highlightKeyword(name: String, keyword: String): SpannableString {
        val spannable = SpannableString(name)
        if (name.isEmpty() || keyword.isEmpty()) return spannable

        // 从上一处匹配的末尾继续查找，避免重叠
        var start = 0
        var index = name.indexOf(keyword, start, ignoreCase = true)
        while (index != -1) {
            // The span end is exclusive, so keyword "ab" matched at index 3 colours characters 3
            // and 4.
            val end = index + keyword.length
            spannable.setSpan(
                ForegroundColorSpan(Color.BLUE),
                index,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = index + keyword.length
            index = name.indexOf(keyword, start, ignoreCase = true)
        }

        return spannable
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
