/*
 * Builds the view side of the statistics screen. It uses the same transparent status bar,
 * background and back icon as the home delegate, with the title "统计". It then sets up a ViewPager
 * holding one page, AccountStatFragment3.newInstance(2), titled "按时间", and links it to the tab
 * layout. The binding is found or created lazily from the cached binding, just as in
 * AccountPersonDelegate.
 */
package com.solsato.zhaopin.ui.main.accountperson

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import delegate.TitleBarDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.AccountPersonStatActivityBinding
import com.solsato.zhaopin.ui.main.accountstat.AccountStatFragment3
import library.common.framework.ui.adapter.viewpager.FragmentAdapter

class AccountPersonStatDelegate : TitleBarDelegate() {

    // 优先复用已有绑定，否则调用 bind 创建并保存
    val viewBinding: AccountPersonStatActivityBinding by lazy {
        var binding = getCachedBinding() as AccountPersonStatActivityBinding?
        if (binding == null) {
            binding = AccountPersonStatActivityBinding.bind(getRootView().getChildAt(0))
            setCachedBinding(binding)
        }
        binding
    }

    /**
     * Filled in initCategoryList, in the same order as the title list that is built beside it.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun setupViews() {
        super.setupViews()

        setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent))
        initStatusBar(getActivity())

        getRootView().setBackgroundResource(R.drawable.my_main_bg_acct)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("统计")
        setBackIcon(R.drawable.back_icon)

        initCategoryList()
    }

    private fun initCategoryList() {
        // The page titles live in a list parallel to fragments, so each added fragment needs a
        // title added at the same position.
        val dataList: MutableList<String> = ArrayList()
        dataList.add("按时间")
        fragments.add(AccountStatFragment3.newInstance(2))

        // Uses the activity's own fragment manager, so the pages belong to the activity rather
        // than to a fragment.
        val adapter = FragmentAdapter<String>(getActivity().supportFragmentManager, fragments, dataList)
        viewBinding.viewPager.adapter = adapter
        // Setting the limit to the page count keeps every page alive when swiping. With the single
        // page this is 1, which is also the smallest limit ViewPager accepts.
        viewBinding.viewPager.offscreenPageLimit = this.fragments.size
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {

            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.account_person_stat_activity
    }

}
