/*
 * Fills the boss job-detail layout from a JobHomeItem and styles its title bar. The binding is
 * created lazily from the root's first child and cached. The posting's auditStatus picks the
 * status label, its colour and the open/close button text.
 */
package com.solsato.zhaopin.ui.employment.boss

import androidx.core.content.ContextCompat
import delegate.BaseDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpJobBossDetailActivityBinding
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.JobHomeItem

class BossJobDetailDelegate : BaseDelegate() {
    
    /**
     * A cached binding is reused. Otherwise the layout must be the root view's first child.
     */
    val viewBinding: EmpJobBossDetailActivityBinding by lazy {
        (getCachedBinding() as EmpJobBossDetailActivityBinding?) ?: run {
            val binding = EmpJobBossDetailActivityBinding.bind(getRootView().getChildAt(0))
            setCachedBinding(binding)
            binding
        }
    }
    
    override fun getLayoutId(): Int = R.layout.emp_job_boss_detail_activity
    private fun getContext() = getActivity()
    
    override fun setupViews() {
        super.setupViews()
        // Transparent status bar, white title bar and an empty title.
        setStatusBarColor(ContextCompat.getColor(getContext(), R.color.transparent))
        initStatusBar(getContext())
        getTitleBar().setBackgroundColor(
            ContextCompat.getColor(getContext(), R.color.white)
        )
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("")
        setBackIcon(R.drawable.back_icon)
    }
    
    fun bindJobItem(item: JobHomeItem) {
        viewBinding.tvJobTitle.text = item.jobTitle
        
        // salaryType 2 adds the per-day unit; the range reads start-end plus the unit, both
        // formatted by PriceFormatter.
        val unit = if (item.salaryType == 2) "元/天" else "元"
        viewBinding.tvSalary.text = "${PriceFormatter.format(item.salaryStart)}-${PriceFormatter.format(item.salaryEnd)}$unit"
        viewBinding.tvAddress.text = "${item.city}·${item.area}·${item.address}"
        
        // 发布时间
        val createTime = item.createTime?.let {
            // Only the first 10 characters are kept; shorter values pass unchanged, and null
            // clears the text.
            if (it.length > 10) it.substring(0, 10) else it
        }
        viewBinding.tvCreateTime.text = createTime
        
        // 职位描述
        viewBinding.tvJobContent.text = item.jobContent
        
        // 审核状态
        when (item.auditStatus) {
            // Waiting to open: grey label, and the button offers to open the posting.
            3 -> {
                viewBinding.tvStatus.text = "待开放"
                viewBinding.tvStatus.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.c_666666)
                )
                viewBinding.btnOpenClose.text = "开放职位"
            }
            // Review failed: grey label; the activity sets the button text for this case.
            2 -> {
                viewBinding.tvStatus.text = "审核不通过"
                viewBinding.tvStatus.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.c_666666)
                )
            }
            else -> {
                viewBinding.tvStatus.text = "开放中"
                viewBinding.tvStatus.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.c_0CCFD0)
                )
                viewBinding.btnOpenClose.text = "关闭职位"
            }
        }
    }
}
