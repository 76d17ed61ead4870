/*
 * Wraps a per-person statistics view: a list of Gong rows whose header holds a second, vertical
 * list of Head rows. The owning fragment must call bindView first, because that call creates the
 * binding, both adapters and the header. After that, setHeadData and setGongData only refill those
 * adapters. clearBinding drops the binding when the view is destroyed, and getBinding throws from
 * then until the next bindView.
 */
package com.solsato.zhaopin.ui.main.accountperson

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import delegate.BaseFragmentDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.AccountStatPersonFragment1Binding
import com.solsato.zhaopin.ui.main.accountstat.adapter.AccStatPersonDtlGongAdapter
import com.solsato.zhaopin.ui.main.accountstat.adapter.AccStatPersonDtlHeadAdapter
import com.solsato.zhaopin.vm.bean.AccountStatPersonDtlGong
import com.solsato.zhaopin.vm.bean.AccountStatPersonDtlHead

class AccountStatPersonDelegate : BaseFragmentDelegate() {

    /**
     * This is null outside the window between bindView and clearBinding. Reading it through
     * getBinding makes a stale access fail with a clear message.
     */
    private var binding: AccountStatPersonFragment1Binding? =
        null
    private lateinit var rvHead: RecyclerView

    private lateinit var headAdapter: AccStatPersonDtlHeadAdapter
    private lateinit var gongAdapter: AccStatPersonDtlGongAdapter


    /**
     * Holds the toggled row, which decides whether a tap selects or deselects. -1 means no row is
     * selected.
     */
    private var selectedPosition = 0
    private fun getHostActivity() = getActivity()

    override fun setupViews() {
        super.setupViews()
    }

    fun bindView(view: View) {
        // The binding is taken from the root view's first child, not from the view argument.
        binding =
            AccountStatPersonFragment1Binding.bind(getRootView().getChildAt(0))
        initViews()
    }

    // 添加一个便捷的 getter 方法，统一处理 null 安全
    fun getBinding(): AccountStatPersonFragment1Binding {
        return binding
            ?: throw IllegalStateException("ViewBinding is only valid between onCreateView and onDestroyView.")
    }

    override fun getLayoutId(): Int = R.layout.account_stat_person_fragment1

    fun initViews() {
        initData()
        gongAdapter = AccStatPersonDtlGongAdapter(R.layout.account_stat_gong_item)
        getBinding().rvGong.layoutManager = LinearLayoutManager(getHostActivity())
        getBinding().rvGong.adapter = gongAdapter
        // Example: tapping row 2 selects it, and tapping row 2 again passes -1 to the adapter,
        // clearing the highlight. Tapping row 3 moves the selection. notifyDataSetChanged redraws
        // every row, so the old highlight goes away too.
        gongAdapter.setOnItemClickListener { adapter, view, position ->
            //如果选中先取消，没有选中先选中
            if (selectedPosition == position) {
                gongAdapter.setSelectedPosition(-1)
                selectedPosition = -1
            } else {
                gongAdapter.setSelectedPosition(position)
                selectedPosition = position
            }
            // 刷新RecyclerView
            gongAdapter.notifyDataSetChanged()
        }


        //添加头布局
        addHeaderView(getBinding().rvGong)

    }


    /**
     * 添加头布局
     */
    fun addHeaderView(recyclerView: RecyclerView) {
        val headerView = LayoutInflater.from(getHostActivity())
            .inflate(R.layout.account_stat_person_head, recyclerView, false)
        // The header is inflated against recyclerView without attaching, so it takes layout params
        // from that parent while the adapter controls where it is placed.
        gongAdapter.addHeaderView(headerView)
        // 找到头布局中的 RecyclerView
        rvHead = headerView.findViewById(R.id.rvStatPersonHead)
        headAdapter = AccStatPersonDtlHeadAdapter(R.layout.account_stat_person_head_item)
        rvHead.layoutManager =
            LinearLayoutManager(getHostActivity())
        rvHead.adapter = headAdapter
    }


    /**
     * 初始化数据
     */
    fun initData() {
    }



    fun clearBinding() {
        binding = null
    }

    /**
     * 设置全部数据
     */
    fun setGongData(
        dataList: MutableList<AccountStatPersonDtlGong>
    ) {
        // 更新数据
        gongAdapter.setList(dataList)
    }


    /**
     * 设置全部数据
     */
    fun setHeadData(
        dataList: MutableList<AccountStatPersonDtlHead>
    ) {
        // 更新数据
        headAdapter.setList(dataList)
    }
}
