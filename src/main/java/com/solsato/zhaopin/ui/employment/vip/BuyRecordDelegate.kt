/*
 * Sets up the purchase record screen: a title bar with its text style, title and back icon, and a
 * vertical list that shows rows through a BuyRecordAdapter bound to the emp_buy_record_item
 * layout.
 */
package com.solsato.zhaopin.ui.employment.vip

import androidx.recyclerview.widget.LinearLayoutManager
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpBuyRecordActivityBinding
import com.solsato.zhaopin.ui.employment.vip.adapter.BuyRecordAdapter
import delegate.TitleBarDelegate

class BuyRecordDelegate : TitleBarDelegate() {
    /**
     * Binds to the first child of rootView on first read, so it can only be used once that view
     * exists.
     */
    val binding: EmpBuyRecordActivityBinding by lazy { EmpBuyRecordActivityBinding.bind(rootView.getChildAt(0)) }
    val adapter = BuyRecordAdapter(R.layout.emp_buy_record_item)

    override fun getLayoutId() = R.layout.emp_buy_record_activity

    override fun setupViews() {
        super.setupViews()
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText(getString(R.string.emp_title_buy_record))
        setBackIcon(R.drawable.back_icon)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
    }
}
