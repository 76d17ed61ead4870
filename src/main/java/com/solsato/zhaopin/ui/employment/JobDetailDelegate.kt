package com.solsato.zhaopin.ui.employment

import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpJobDetailActivityBinding
import com.solsato.zhaopin.util.PriceFormatter
import com.solsato.zhaopin.vm.bean.JobHomeItem
import delegate.BaseDelegate

/** The job seeker's job detail page; it draws its own header (the host hides the title bar). */
class JobDetailDelegate : BaseDelegate() {

    val viewBinding: EmpJobDetailActivityBinding by lazy { EmpJobDetailActivityBinding.bind(rootView.getChildAt(0)) }

    /** The recruiter's number, set by [bindJobDetail]. */
    var phoneNumber = ""
        private set

    override fun getLayoutId() = R.layout.emp_job_detail_activity

    override fun setupViews() {
        super.setupViews()
        viewBinding.ivBack.setOnClickListener { activity.finish() }
    }

    /** Salary in 元/天 for salaryType 2; the publisher as the name's first character plus 先生/女士. */
    fun bindJobDetail(item: JobHomeItem) {
        phoneNumber = item.mobile ?: ""
        viewBinding.tvJobTitle.text = item.jobTitle
        val unit = if (item.salaryType == 2) "元/天" else "元"
        viewBinding.tvSalary.text = "${PriceFormatter.format(item.salaryStart)}-${PriceFormatter.format(item.salaryEnd)}$unit"
        viewBinding.tvAddress.text = "${item.city}·${item.area}·${item.address}"
        viewBinding.tvCreateTime.text = item.createTime?.take(10)
        viewBinding.tvPublisher.text = item.userName?.takeIf { it.length > 1 }
            ?.let { it.take(1) + if (item.sex == 2) "女士" else "先生" }
        viewBinding.tvJobContent.text = item.jobContent
    }
}
