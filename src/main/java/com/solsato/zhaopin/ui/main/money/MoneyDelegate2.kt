/*
 * Runs a cash-rewards screen in one RecyclerView that has three adapters (rank, invite, bonus) and
 * one shared header view. The header holds the activity info, the tab strip and the three
 * empty-state views. setupViews calls initViews, which builds the adapters and the header. A tab
 * click swaps the adapter, moves the header to it, asks MoneyActivity to load that tab's list and
 * sets needScroll; the matching update method then toggles the empty view and does one scroll. The
 * host activity must be a MoneyActivity, because several methods cast it.
 */
package com.solsato.zhaopin.ui.main.money

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import delegate.BaseDelegate

import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.databinding.MoneyActivity2Binding
import com.solsato.zhaopin.ui.main.money.adapter.MyBonusAdapter
import com.solsato.zhaopin.ui.main.money.adapter.MyInviteAdapter
import com.solsato.zhaopin.ui.main.money.adapter.RankAdapter2
import com.solsato.zhaopin.ui.web.WebViewActivity
import com.solsato.zhaopin.ui.widget.CustomFontTextView
import com.solsato.zhaopin.util.Constant
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.MoneyActInfo
import com.solsato.zhaopin.vm.bean.MyBonusItem
import com.solsato.zhaopin.vm.bean.MyInviteItem
import com.solsato.zhaopin.vm.bean.RankListItem


class MoneyDelegate2 : BaseDelegate() {
    // 优先使用已缓存的绑定，否则绑定到容器的第一个子视图
    val binding: MoneyActivity2Binding by lazy {
        var viewBinding = getCachedBinding() as MoneyActivity2Binding?
        if (viewBinding == null) {
            // This needs the money_activity2 layout to be inflated already as the root view's
            // first child.
            viewBinding = MoneyActivity2Binding.bind(getRootView().getChildAt(0))
            setCachedBinding(viewBinding)
        }
        viewBinding
    }

    // 列表视图
    lateinit var rankAdapter: RankAdapter2
    /**
     * Only one of the three adapters is attached at a time, and currentTab records which one; the
     * shared header sits only on that adapter.
     */
    lateinit var myInviteAdapter: MyInviteAdapter
    lateinit var myBonusAdapter: MyBonusAdapter
    // 当前选中tab
    private var currentTab = 0
    /**
     * updateActivityInfo replaces this with bean.seconds when isStartEnd is 1, and uses it there
     * only to work out the whole-day count.
     */
    private var countdownSeconds = 10000L

    // -------- header的视图 -------

    lateinit var header:View
    /**
     * All header fields are looked up once in initHeader on the one inflated header, so they stay
     * valid while the header moves between adapters.
     */
    lateinit var guizeLayout:TextView
    lateinit var tvDay:TextView
    lateinit var tvDay2:TextView
    lateinit var tvStatus:TextView
    lateinit var myBonusYugu:TextView
    lateinit var maxBonusTv:CustomFontTextView
    lateinit var shareBtn:ImageView
    lateinit var mingxiBtn:LinearLayout

    /**
     * selectTab swaps this strip's background drawable to show the selected tab.
     */
    lateinit var tabLayout: LinearLayout
    lateinit var tab1:TextView
    lateinit var tab2:TextView
    lateinit var tab3:TextView
    lateinit var rankLayout:View
    lateinit var rankInvitePeople:TextView
    lateinit var rankMyMoneyTv:TextView
    lateinit var inviteLayout:View
    lateinit var myMoneyLayout:View
    lateinit var rankEmpty:View
    lateinit var inviteEmpty:View
    lateinit var myBonusEmpty:View
    /**
     * Holds the last MoneyActInfo.isStartEnd: 1 means running, 2 means ended, and any other value
     * means not started.
     */
    var startEnd = 0
    // 标记是否需要在数据加载后滚动
     var needScroll = false

    /**
     * The binding expects this layout as the root view's first child.
     */
    override fun getLayoutId(): Int = R.layout.money_activity2



    /**
     * Base setup and title styling run first; initViews goes last because it uses binding and
     * builds every header field that the update methods need.
     */
    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent))
        initStatusBar(activity)
        rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("领现金")

        setBackIcon(R.drawable.back_icon)

        initViews()

    }

    /**
     * 我的奖励🎁分页数据
     */
    fun updateMyBonus(data: PageResponse<MyBonusItem>){
        // totalAmount comes from the page response, not from summing data.list, so the label can
        // be non-zero while the list is empty.
        rankMyMoneyTv.text = PriceFormatter.formatRank(data.totalAmount)+"元"
        // A null list and an empty list both show the empty view.
        if (data.list != null && data.list.size > 0) {
            myBonusEmpty.visibility = View.GONE
        } else {
            // 空状态
            myBonusEmpty.visibility = View.VISIBLE
        }

        // 数据加载完成后，执行滚动
        if (needScroll) {
            // The empty view is inside the header, so with no rows there is nothing after the
            // header to jump to. The list is scrolled down 750 pixels to bring the empty state
            // into view instead. With rows, position 1 is the first row after the header.
            if (myBonusEmpty.visibility == View.VISIBLE) {
                // post defers the scroll until after the layout pass, so the new data has been
                // laid out before scrolling.
                binding.recyclerView.post {
                    binding.recyclerView.scrollBy(0, 750)
                }
            }else {
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(1) // 滚动到位置1
                }
            }
            // Only the first load after a tab switch scrolls; later loads of the same tab leave
            // the position alone.
            needScroll = false // 重置标志
        }
    }

    /**
     * 邀请分页数据
     */
    fun updateInvite(data: PageResponse<MyInviteItem>){
        val records = data.list
        // data.total is the server's count of invited people, which can be larger than the rows in
        // this page.
        rankInvitePeople.text = "${data.total}人"
        if (records != null && records.size > 0) {
            inviteEmpty.visibility = View.GONE
        } else {
            // 空状态
            inviteEmpty.visibility = View.VISIBLE
        }
        // 数据加载完成后，执行滚动
        if (needScroll) {
            if (inviteEmpty.visibility == View.VISIBLE) {
                binding.recyclerView.post {
                    binding.recyclerView.scrollBy(0, 750)
                }
            }else{
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(1) // 滚动到位置1
                }
            }
            needScroll = false
        }
    }

    /**
     * 排行榜数据
     */
    fun updateRank(dataList:List<RankListItem>){
        if (dataList.size > 0) {
            rankEmpty.visibility = View.GONE
        } else {
            // 空状态
            rankEmpty.visibility = View.VISIBLE
        }
        // 数据加载完成后，执行滚动
        if (needScroll) {
            // rankEmpty was just set from dataList, so both conditions here are true or false
            // together.
            if (rankEmpty.visibility == View.VISIBLE || dataList.isEmpty()) {
                binding.recyclerView.post {
                    binding.recyclerView.scrollBy(0, 750)
                }
            }else{
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(1) // 滚动到位置1
                }
            }
            needScroll = false
        }
    }

    // 更新活动信息
    fun updateActivityInfo(bean: MoneyActInfo) {
        // The estimated amount is shown without the yuan suffix, unlike rankMyMoneyTv.
        myBonusYugu.text = PriceFormatter.formatRank(bean.amount)
        // A maxBonus of zero or less shows the fixed text 129 instead.
        if(bean.maxBonus > 0f){
            maxBonusTv.text = PriceFormatter.formatRank(bean.maxBonus)
        }else{
            maxBonusTv.text = "129"
        }
        startEnd = bean.isStartEnd
        if (bean.isStartEnd == 1) {
            shareBtn.setImageResource(R.drawable.btn_money_share)
            (activity as MoneyActivity).startCountdown()
            countdownSeconds = bean.seconds
            if (countdownSeconds > 0) {
                // Integer division drops partial days: 200000 seconds / 86400 = 2. When seconds is
                // 0 or negative, tvDay keeps its previous text.
                val day = countdownSeconds / (60 * 60 * 24)
                tvDay.text = "$day"
            }
            tvStatus.text = "距离活动结束还剩"
            tvDay.visibility = View.VISIBLE
            tvDay2.visibility = View.VISIBLE
        } else if (bean.isStartEnd == 2) {
            shareBtn.setImageResource(R.drawable.btn_money_share_dis)
            tvDay.text = "00"
            tvStatus.text = "本次活动已结束"
            tvDay.visibility = View.GONE
            tvDay2.visibility = View.GONE
        } else {
            shareBtn.setImageResource(R.drawable.btn_money_share_dis)
            tvDay.text = "00"
            tvStatus.text = "本次活动未开始"
            tvDay.visibility = View.GONE
            tvDay2.visibility = View.GONE
        }

    }

    fun initViews() {
        // initViews runs from setupViews, so the adapters and header fields exist only after
        // that call. An update method called earlier throws UninitializedPropertyAccessException.
        rankAdapter = RankAdapter2(R.layout.money_rank_item2)
        myInviteAdapter = MyInviteAdapter(R.layout.money_my_invite_item2)
        myBonusAdapter = MyBonusAdapter(R.layout.money_my_money_item2)
        // The layout manager is set once and stays in place when adapters are swapped.
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The rank tab is the starting tab, which matches currentTab's initial 0.
        binding.recyclerView.adapter = rankAdapter
        // initHeader must run after rankAdapter exists, because it attaches the header to that
        // adapter.
        initHeader(binding.recyclerView)
    }

    private fun initHeader(view: RecyclerView) {

        // Passing the RecyclerView as parent with attachToRoot false gives the header the right
        // LayoutParams without adding it; the adapter places it.
        header = LayoutInflater.from(activity)
            .inflate(R.layout.money_header_view2, view, false)

        // The header starts on rankAdapter, and each tab switch moves it to the new adapter.
        rankAdapter.addHeaderView(header)

        guizeLayout = header.findViewById(R.id.guizeLayout)

        tvDay = header.findViewById(R.id.tv_day)
        tvDay2 = header.findViewById(R.id.tv_day2)
        tvStatus = header.findViewById(R.id.tvStatus)
        shareBtn = header.findViewById(R.id.shareBtn)
        myBonusYugu = header.findViewById(R.id.myBonusYugu)
        maxBonusTv = header.findViewById(R.id.maxBonusTv)
        mingxiBtn = header.findViewById(R.id.mingxiBtn)
        mingxiBtn.setOnClickListener {openMyBonusPage(it) }

        tabLayout = header.findViewById(R.id.tabLayout)

        tab1 = header.findViewById(R.id.tv_tab1)
        tab2 = header.findViewById(R.id.tv_tab2)
        tab3 = header.findViewById(R.id.tv_tab3)

        // Each handler returns at once if its tab is already selected.
        tab1.setOnClickListener { switchToRankTab(it) }
        tab2.setOnClickListener { switchToInviteTab(it) }
        tab3.setOnClickListener { switchToBonusTab(it) }


        rankLayout = header.findViewById(R.id.rankLayout)
        rankInvitePeople = header.findViewById(R.id.rankInvitePeople)
        rankMyMoneyTv = header.findViewById(R.id.rankMyMoneyTv)
        inviteLayout = header.findViewById(R.id.inviteLayout)
        myMoneyLayout = header.findViewById(R.id.myMoneyLayout)

        rankEmpty = header.findViewById(R.id.rankEmpty)
        inviteEmpty = header.findViewById(R.id.inviteEmpty)
        myBonusEmpty = header.findViewById(R.id.myBonusEmpty)

        guizeLayout.setOnClickListener { openActivityRules(it) }
    }

    /**
     * 切换到排行榜
     */
    private fun switchToRankTab(view: View) {
        // Without this return, a repeat click would remove the header from a different adapter,
        // re-add it and reload the list.
        if (currentTab == 0) return
        // The old adapter is cleared first. The header is then removed from the adapter that held
        // it and added to the new one, because a View can have only one parent.
        binding.recyclerView.adapter = null
        binding.recyclerView.adapter = rankAdapter
        // currentTab still holds the previous tab here, since selectTab updates it later. This
        // check must therefore come before selectTab(0).
        if (currentTab == 1) {
            myInviteAdapter.removeHeaderView(header)

        } else {
            myBonusAdapter.removeHeaderView(header)
        }
        rankAdapter.addHeaderView(header)

        // Only the section for the selected tab is visible.
        rankLayout.visibility = View.VISIBLE
        inviteLayout.visibility = View.GONE
        myMoneyLayout.visibility = View.GONE
        selectTab(0)
        (activity as MoneyActivity).loadRankList()
        // 切换tab时设置滚动标志
        needScroll = true
    }

    /**
     * 切换到我邀请的
     */
    private fun switchToInviteTab(view: View) {
        // Same steps as switchToRankTab; the else branch covers a previous tab of 2.
        if (currentTab == 1) return
        binding.recyclerView.adapter = null
        binding.recyclerView.adapter = myInviteAdapter
        if (currentTab == 0) {
            rankAdapter.removeHeaderView(header)

        } else {
            myBonusAdapter.removeHeaderView(header)
        }
        myInviteAdapter.addHeaderView(header)


        rankLayout.visibility = View.GONE
        inviteLayout.visibility = View.VISIBLE
        myMoneyLayout.visibility = View.GONE
        selectTab(1)
        (activity as MoneyActivity).loadInviteList()
        // 切换tab时设置滚动标志
        needScroll = true
    }

    /**
     * 切换到我的奖励
     */
    private fun switchToBonusTab(view: View) {
        // Same steps again; the else branch covers a previous tab of 1.
        if (currentTab == 2) return
        binding.recyclerView.adapter = null
        binding.recyclerView.adapter = myBonusAdapter
        if (currentTab == 0) {
            rankAdapter.removeHeaderView(header)

        } else {
            myInviteAdapter.removeHeaderView(header)
        }
        myBonusAdapter.addHeaderView(header)

        rankLayout.visibility = View.GONE
        inviteLayout.visibility = View.GONE
        myMoneyLayout.visibility = View.VISIBLE
        selectTab(2)
        (activity as MoneyActivity).loadMyBonusList()
        // 切换tab时设置滚动标志
        needScroll = true
    }


    /**
     * 更新tab选中视图
     */
    fun selectTab(tab: Int) {
        // This is the only place currentTab changes, so the switch methods call it after the
        // header has been moved.
        currentTab = tab
        // Any value other than 0 or 1 styles the third tab as selected.
        when (tab) {
            0 -> {
                tabLayout.setBackgroundResource(R.drawable.money_new_tab1)
                tab1.setTextColor(ContextCompat.getColor(activity, R.color.c_000000))
                tab2.setTextColor(ContextCompat.getColor(activity, R.color.white))
                tab3.setTextColor(ContextCompat.getColor(activity, R.color.white))
            }

            1 -> {
                tabLayout.setBackgroundResource(R.drawable.money_new_tab2)
                tab1.setTextColor(ContextCompat.getColor(activity, R.color.white))
                tab2.setTextColor(ContextCompat.getColor(activity, R.color.c_000000))
                tab3.setTextColor(ContextCompat.getColor(activity, R.color.white))
            }

            else -> {
                tabLayout.setBackgroundResource(R.drawable.money_new_tab3)
                tab1.setTextColor(ContextCompat.getColor(activity, R.color.white))
                tab2.setTextColor(ContextCompat.getColor(activity, R.color.white))
                tab3.setTextColor(ContextCompat.getColor(activity, R.color.c_000000))

            }
        }
    }

    /**
     * 打开活动规则
     */
    private fun openActivityRules(view: View?) {
        // Opens the rules page in the in-app web view with a fixed title.
        WebViewActivity.start(
            activity, "活动规则",
            Constant.activityRulesUrl()
        )
    }

    /**
     * 去明细页面
     */
    private fun openMyBonusPage(view: View?) {
        // Opens the bonus detail screen from the header's detail button.
        MyBonusActivity.start(activity)
    }

}
