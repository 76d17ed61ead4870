/*
 * Builds the view side of the bookkeeping home. It sets a transparent status bar, the background,
 * the "记账" title and the back icon, then attaches a vertical list backed by AccountingHomeAdapter.
 * The activity reads viewBinding and homeAdapter only after setupViews has run.
 */
package com.solsato.zhaopin.ui.main.accountperson

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.TitleBarDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.AccountingPersonActivityBinding
import com.solsato.zhaopin.ui.main.accounting.adapter.AccountingHomeAdapter

/**
 * 记账主页
 */
class AccountPersonDelegate : TitleBarDelegate() {

    /**
     * Assigned in setupViews. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var homeAdapter: AccountingHomeAdapter


    // 优先复用已有绑定，否则调用 bind 创建并保存
    val viewBinding: AccountingPersonActivityBinding by lazy {
        // If the cached binding is of another type, this nullable cast throws a
        // ClassCastException.
        var binding = getCachedBinding() as AccountingPersonActivityBinding?
        if (binding == null) {
            // Binds to the first child of the root view, which is where this delegate expects the
            // inflated layout to sit.
            binding = AccountingPersonActivityBinding.bind(getRootView().getChildAt(0))
            setCachedBinding(binding)
        }
        binding
    }

    override fun setupViews() {
        super.setupViews()

        setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent))
        initStatusBar(getActivity())

        getRootView().setBackgroundResource(R.drawable.my_main_bg_acct)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("记账")
        setBackIcon(R.drawable.back_icon)


        // The adapter is created before it is attached below, and the activity passes it to its
        // page controller.
        homeAdapter = AccountingHomeAdapter(R.layout.account_home_item)
        homeAdapter.setListType(1)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(getActivity())
        viewBinding.recyclerView.adapter = homeAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.accounting_person_activity
    }

}
