/*
 * Drives the worker VIP purchase screen, which offers two plans side by side with a bottom price
 * summary for the chosen one. setupViews wires the title bar and the two plan cards, and
 * bindVipList fills both cards from the first two VipInfoData entries and shows the first plan's
 * prices. A card click goes through selectTab, which restyles both cards and rebinds the
 * phone-view text and the bottom prices to that plan. Card clicks only change text after
 * bindVipList has stored firstVip and secondVip.
 */
package com.solsato.zhaopin.ui.employment.vip

import android.annotation.SuppressLint
import android.graphics.Paint
import androidx.core.content.ContextCompat
import delegate.BaseDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpVipActivityBinding
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.VipInfoData

class WorkerVipDelegate : BaseDelegate() {
    /**
     * Built on first access, which happens in setupViews. It reuses a binding cached by the base
     * delegate or binds the root view's first child and caches it, so the root view must already
     * hold the inflated layout by then.
     */
    val binding: EmpVipActivityBinding by lazy {
        // 优先使用已缓存的绑定，否则调用 bind 并缓存
        var viewBinding = getCachedBinding() as EmpVipActivityBinding?
        if (viewBinding == null) {
            viewBinding = EmpVipActivityBinding.bind(getRootView().getChildAt(0))
            setCachedBinding(viewBinding)
        }
        viewBinding
    }

    /**
     * 初始化布局。
     */
    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent))
        initStatusBar(getActivity())
        getTitleBar().setBackgroundResource(R.drawable.bg_vip_top)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("开通畅心打畅享求职效率")
        setBackIcon(R.drawable.back_icon)
        setOnBackClickListener { onBackClick() }
        binding.firstPlanCard.setOnClickListener { onFirstTabClick() }
        binding.secondPlanCard.setOnClickListener { onSecondTabClick() }
        // 原价文字加删除线
        binding.firstPlanOriginalPrice.paintFlags = binding.firstPlanOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // OR-ing the flag adds the strike-through and keeps any paint flags the view already had.
        binding.secondPlanOriginalPrice.paintFlags = binding.secondPlanOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }


    override fun getLayoutId(): Int = R.layout.emp_vip_activity

    /**
     * Starts at 0, so the first card counts as selected before any click, and a first selectTab(0)
     * returns without doing anything.
     */
    var selectedTab = 0 // 0: 第一个Tab被选中, 1: 第二个Tab被选中
        private set

    /**
     * This is the formatted current price of the plan last passed to bindPrices. It stays empty
     * until bindVipList runs.
     */
    var currentPrice: String = ""
        private set
    /**
     * Set only by bindVipList. While these are null, selectTab restyles the cards but leaves the
     * plan text and the bottom prices unchanged.
     */
    private var firstVip: VipInfoData? = null
    private var secondVip: VipInfoData? = null


    /**
     * The cast throws ClassCastException if this delegate is hosted by any activity other than
     * WorkerVipActivity.
     */
    private fun onBackClick() {
        (getActivity() as WorkerVipActivity).handleBackPressed()
    }

    private fun onFirstTabClick() {
        selectTab(0)
    }

    private fun onSecondTabClick() {
        selectTab(1)
    }

    /**
     * The list needs at least two entries, because indexes 0 and 1 are read directly and a shorter
     * list throws IndexOutOfBoundsException. Later entries are ignored.
     */
    @SuppressLint("SetTextI18n")
    fun bindVipList(vipList: List<VipInfoData>) {
        firstVip = vipList[0]
        secondVip = vipList[1]
        binding.firstPlanTitle.text = "畅心打·${firstVip!!.days}天"
        binding.secondPlanTitle.text = "畅心打·${secondVip!!.days}天"
        binding.firstPlanPrice.text = PriceFormatter.format(firstVip!!.currentPrice)
        binding.secondPlanPrice.text = PriceFormatter.format(secondVip!!.currentPrice)


        // rightsInterestsCardType picks the unit shown after the price: 1 is per day, 2 per week,
        // 3 per month and 4 per year. Any other value leaves the unit text as it was.
        if (firstVip!!.rightsInterestsCardType == 1) {
            binding.firstPlanUnit.text = "元/天"
        }else if (firstVip!!.rightsInterestsCardType == 2) {
            binding.firstPlanUnit.text = "元/周"
        }else if (firstVip!!.rightsInterestsCardType == 3){
            binding.firstPlanUnit.text = "元/月"
        }else if (firstVip!!.rightsInterestsCardType == 4){
            binding.firstPlanUnit.text = "元/年"
        }

        if (secondVip!!.rightsInterestsCardType == 1) {
            binding.secondPlanUnit.text = "元/天"
        }else if (secondVip!!.rightsInterestsCardType == 2) {
            binding.secondPlanUnit.text = "元/周"
        }else if (secondVip!!.rightsInterestsCardType == 3){
            binding.secondPlanUnit.text = "元/月"
        }else if (secondVip!!.rightsInterestsCardType == 4){
            binding.secondPlanUnit.text = "元/年"
        }



        // The phone-view lines start with the first plan's nums, which matches the first card
        // being the selected one.
        binding.phoneViewCount.text = "${firstVip!!.nums}次/1天"
        binding.phoneViewDesc.text = getString(R.string.job_worker_vip_phone_desc,firstVip!!.nums)
        binding.firstPlanOriginalPrice.text = "原价${PriceFormatter.format(firstVip!!.sourcePrice)}元"
        binding.secondPlanOriginalPrice.text = "原价${PriceFormatter.format(secondVip!!.sourcePrice)}元"


       // Called directly because selectTab(0) would return early while selectedTab is still 0 and
       // would never fill the bottom prices.
       bindPrices(firstVip!!)
    }
    /**
     * 绑定价格显示
     */
    @SuppressLint("SetTextI18n")
    fun bindPrices(bean: VipInfoData) {

        // 存储当前价格信息
        currentPrice = PriceFormatter.format(bean.currentPrice)

        // 绑定显示数据
        binding.bottomPrice.text = "${PriceFormatter.format(bean.currentPrice)}元"
        val priceOriginal = PriceFormatter.format(bean.sourcePrice)
        binding.bottomOriginalPrice.text = "原价${priceOriginal}元"
        // The difference is taken on the raw prices and only then formatted. For example, a source
        // price of 30 and a current price of 20 give 10, which is used for both the discount and
        // the saving labels.
        val discount = PriceFormatter.format(bean.sourcePrice - bean.currentPrice)
        binding.bottomDiscount.text = "已优惠${discount}元"
        binding.bottomPlanOriginal.text = "原价畅心打·${bean.days}天${priceOriginal}元"
        binding.bottomSaving.text = "立省${discount}元"

    }

     /**
      * Returns early if the tab is already selected. Otherwise it gives the chosen card its
      * highlight background and white text, clears the other card's background, sets its text to
      * black or grey, and rebinds the plan text. Any value other than 0 is handled as the second
      * tab.
      */
     fun selectTab(tab: Int) {
        if (selectedTab == tab) return
        selectedTab = tab
        if (tab == 0) {
            binding.firstPlanCard.setBackgroundResource(R.drawable.vip_top_choose1) // 直接绑定第一个Tab
            binding.secondPlanCard.setBackgroundResource(0)
            binding.firstPlanTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            binding.firstPlanHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            binding.firstPlanPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            binding.firstPlanUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            binding.firstPlanOriginalPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            binding.secondPlanTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_000000))
            binding.secondPlanHint.setTextColor(ContextCompat.getColor(getActivity(),R.color.c_666666))
            binding.secondPlanPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.c_000000))
            binding.secondPlanUnit.setTextColor(ContextCompat.getColor(getActivity(),R.color.c_000000))
            binding.secondPlanOriginalPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.c_666666))
            // Skipped until bindVipList has stored the plans, so a click made before the data
            // arrives only changes colours.
            if (firstVip != null){
                binding.phoneViewCount.text = "${firstVip!!.nums}次/1天"
                binding.phoneViewDesc.text = getString(R.string.job_worker_vip_phone_desc,firstVip!!.nums)

                bindPrices(firstVip!!)
            }

        } else {
            binding.firstPlanCard.setBackgroundResource(0)
            binding.secondPlanCard.setBackgroundResource(R.drawable.vip_top_choose2) // 直接绑定第二个Tab
            binding.firstPlanTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_000000))
            binding.firstPlanHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666))
            binding.firstPlanPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_000000))
            binding.firstPlanUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_000000))
            binding.firstPlanOriginalPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666))
            binding.secondPlanTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            binding.secondPlanHint.setTextColor(ContextCompat.getColor(getActivity(),R.color.white))
            binding.secondPlanPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.white))
            binding.secondPlanUnit.setTextColor(ContextCompat.getColor(getActivity(),R.color.white))
            binding.secondPlanOriginalPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.white))
            if (secondVip != null){
                binding.phoneViewCount.text = "${secondVip!!.nums}次/1天"
                binding.phoneViewDesc.text = getString(R.string.job_worker_vip_phone_desc,secondVip!!.nums)
                bindPrices(secondVip!!)
            }
        }
    }
}
