/*
 * Builds a bare RecyclerView in code, fills it from AccountStatVM's timeNewLiveData and asks for
 * the per-month totals once the view exists. The adapter belongs to the fragment, so it outlives
 * view recreation and keeps its rows. A failed result is ignored, and the previous rows stay on
 * screen.
 */
package com.solsato.zhaopin.ui.main.accountstat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsato.zhaopin.R
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.AccountStatVM
import com.solsato.zhaopin.vm.bean.AccountStatPersonReq
import com.solsato.zhaopin.vm.bean.AccountStatTimeNew
import viewmodel.ViewModelUtils

/** A statistics page by time: the account book's total for each month. */
class AccountStatFragment3 : Fragment() {

    private val accountStatVM by lazy { ViewModelUtils.getViewModel(this, AccountStatVM::class.java) }
    /**
     * Each row sets only the month and the total formatted by PriceFormatter, and
     * account_home_item's other views are left as inflated.
     */
    private val timeAdapter = object : BaseQuickAdapter<AccountStatTimeNew, BaseViewHolder>(R.layout.account_home_item) {
        override fun convert(holder: BaseViewHolder, item: AccountStatTimeNew) {
            holder.setText(R.id.tvItemTime, item.month).setText(R.id.tvItemAmount, PriceFormatter.format(item.amount))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = timeAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the observer is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed, and a recreated view registers a new one without stacking.
        accountStatVM.timeNewLiveData.observe(viewLifecycleOwner) { if (it.isSuccess) timeAdapter.setList(it.data) }
        // Sends a default AccountStatPersonReq on every view creation, including a return from the
        // back stack.
        accountStatVM.queryProjectSumByTimeNew(AccountStatPersonReq())
    }

    companion object {
        /** [type] is the statistic's kind; by time (2) is the only one shown here. */
        fun newInstance(type: Int): Fragment = AccountStatFragment3()
    }
}
