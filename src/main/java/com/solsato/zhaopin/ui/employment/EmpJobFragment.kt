/*
 * Shows the employment home screen in one of two forms, picked from the current role. Role 2 gets
 * a row of the recruiter's own positions above a list of candidate resumes; any other role gets a
 * row of job-expectation categories above a list of job posts. The fragment sits inside a
 * JobFragment host, which owns the filter state (cityCode, jobCategoryId, listMode) and does the
 * reloading; taps here write that state into the host and call reloadByRole. bindView must run
 * first, since it sets the binding and builds all four adapters. The top-row selection lives in
 * one selectedIndex shared by both forms and goes back to 0 whenever the form or the row data
 * changes.
 */
package com.solsato.zhaopin.ui.employment

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.BaseFragmentDelegate
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpJobFragmentBinding
import com.solsato.zhaopin.ui.employment.adapter.JobItemAdapter
import com.solsato.zhaopin.ui.employment.adapter.JobTopAdapter
import com.solsato.zhaopin.ui.employment.adapter.RecruitItemAdapter
import com.solsato.zhaopin.ui.employment.adapter.RecruitTopAdapter
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleBoss2Activity
import com.solsato.zhaopin.ui.map.MapCityChooseActivity2
import com.solsato.zhaopin.util.AccountTypeHelper
import com.solsato.zhaopin.util.PhoneCallUtil
import com.solsato.zhaopin.vm.bean.JobExpectItem
import com.solsato.zhaopin.vm.bean.ZhiweiItem

class EmpJobFragment : BaseFragmentDelegate() {

    /**
     * Null before bindView and after clearBinding; getBinding throws in those windows, while the
     * binding?.run blocks simply skip.
     */
    private var binding: EmpJobFragmentBinding? = null
    private fun hostContext() = getActivity()

    /**
     * Created in initViews; any getter called before that throws because the property is still
     * uninitialized.
     */
    private lateinit var jobTopAdapter: JobTopAdapter
    private lateinit var jobItemAdapter: JobItemAdapter

    private lateinit var recTopAdapter: RecruitTopAdapter
    private lateinit var recItemAdapter: RecruitItemAdapter

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.emp_job_fragment

    
    fun bindView(view: View) {
        // Binds to the first child of the root layout, not the root itself, so the layout from
        // getLayoutId() must be that first child.
        binding = EmpJobFragmentBinding.bind(getRootView().getChildAt(0))
        // initViews needs the binding set just above, so this order must stay.
        initViews()
    }

    private fun initViews() {
        Glide.with(hostContext()).asGif().load(R.drawable.bg_fabu_gif).into(getBinding().publishLayout.ivPublishGif)

        binding?.run {

            // The top row scrolls sideways and the main list vertically; both views are shared by
            // the two role forms, which only swap adapters.
            rvTop.layoutManager = LinearLayoutManager(hostContext(), LinearLayoutManager.HORIZONTAL, false)
            rvList.layoutManager = LinearLayoutManager(hostContext())

            // 求职者
            // 岗位 Top 滚动
            setJobTopAdapter(JobTopAdapter(R.layout.emp_job_top_item))
            getJobTopAdapter().setOnItemClickListener { adapter, view, position ->
                onJobTopClick(adapter, view, position)
            }
        }
        binding?.run {

            tvTabRecommend.setOnClickListener { onRecommendTabClick(it) }
            tvTabNewest.setOnClickListener { onNewestTabClick(it) }

            cityLayout.setOnClickListener { onCityChooseClick(it) }

            setJobItemAdapter(JobItemAdapter(R.layout.emp_job_item))
            getJobItemAdapter().setOnItemClickListener { adapter, view, position ->
                onJobItemClick(adapter, view, position)
            }
            // A contact tap on a job card does not dial: it stores the number, then has the host
            // record a view of that position and load pending resumes for it. The host must be a
            // JobFragment or the cast throws.
            getJobItemAdapter().setContactListener(object : JobItemAdapter.JobContactListener {
                override fun onContact(jobReleasePositionId: Long, mobile: String) {
                    setJobPhone(mobile)
                    val jobFragment = hostFragment() as JobFragment
                    jobFragment.sendZhiweiLook(jobReleasePositionId)
                    jobFragment.loadPendingResume(jobReleasePositionId, )
                }
            })


            // 招聘者 Top 滚动
            setRecruitTopAdapter(RecruitTopAdapter(R.layout.emp_job_top_item))
            getRecruitTopAdapter().setOnItemClickListener { adapter, view, position ->
                onRecruitTopClick(adapter, view, position)
            }
            // 招人 List
            setRecruitItemAdapter(RecruitItemAdapter(R.layout.emp_rec_item))
            getRecruitItemAdapter().setOnItemClickListener { adapter, view, position ->
                onRecruitItemClick(adapter, view, position)
            }
            getRecruitItemAdapter().setContactListener(object : RecruitItemAdapter.RecruitContactListener {
                override fun onContact(mobile: String) {
                    setJobPhone(mobile)
                    // Auth state 1 dials at once. Any other state asks the host to check the real
                    // name first; action mode 1 makes it dial once the check passes.
                    if (AccountTypeHelper.getAuthState(hostContext()) == 1) {
                        PhoneCallUtil.callPhone(hostContext(), mobile)
                    } else {
                        (hostFragment() as JobFragment).startRealAuthCheck(1)
                    }
                }
            })
            publishLayout.btnPublish.setOnClickListener { onAddRoleClick(it) }
        }

        // Runs last because showManageTabs and showResumeTabs read the adapters created above.
        refreshTabsByRole()
        onSetupComplete()
    }

    fun onSetupComplete() {}

    /**
     * Only a tap on a different position changes state: it moves the highlight, copies the item's
     * cityCode and jobCategoryId into the host and its city name into the label, then reloads
     * once. E.g. with selectedIndex 0, tapping position 2 reloads; tapping 2 again only redraws.
     */
    protected open fun onJobTopClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = getJobTopAdapter().getItem(position)
        if (selectedIndex != position) {
            getJobTopAdapter().setSelectedPosition(position)
            selectedIndex = position
            (hostFragment() as JobFragment).cityCode = item.cityCode
            getBinding().tvCity.text = item.city
            (hostFragment() as JobFragment).jobCategoryId = item.jobCategoryId
            (hostFragment() as JobFragment).reloadByRole()
        }
        // Redraws every row because setSelectedPosition alone does not move the visible highlight.
        getJobTopAdapter().notifyDataSetChanged()
    }

    protected open fun onRecommendTabClick(view: View) {
        selectTab(0)
    }

    protected open fun onNewestTabClick(view: View) {
        selectTab(1)
    }

    /**
     * One index for whichever top row is attached. If a value from the other form were left here,
     * a tap on that same position in the new row would do nothing, so each form switch and data
     * reset puts it back to 0.
     */
    protected var selectedIndex = 0

    fun clearBinding() {
        binding = null
    }

    fun refreshTabsByRole() {
        // Role 2 gets the recruiter form; every other value gets the job-seeker form.
        val isManager = AppDroid.getInstance().currentRole() == 2
        if (isManager) {
            showManageTabs()
        } else {
            showResumeTabs()
        }
    }

    fun showManageTabs() {
        // Both lists are detached first and reattached after the selection reset, so every row
        // rebinds with position 0 highlighted.
        getBinding().rvTop.adapter = null
        getBinding().rvList.adapter = null

        selectedIndex = 0
        getRecruitTopAdapter().setSelectedPosition(0)

        // Recruiters get the publish button instead of the filter bar.
        getBinding().filterLayout.visibility = View.GONE
        getBinding().publishLayout.publishContainer.visibility = View.VISIBLE

        getBinding().rvTop.adapter = getRecruitTopAdapter()
        getBinding().rvList.adapter = getRecruitItemAdapter()

        // Both forms use the same background; only the label differs.
        getBinding().tvBottomAction.setBackgroundResource(R.drawable.bg_job_bottom_jianli)
        getBinding().tvBottomAction.text = "管理职位"
    }

    /**
     * Mirrors showManageTabs for the job-seeker form, with the same detach, reset and reattach
     * order, but the filter bar shown and the publish button hidden.
     */
    fun showResumeTabs() {
        getBinding().rvTop.adapter = null
        getBinding().rvList.adapter = null

        selectedIndex = 0
        getJobTopAdapter().setSelectedPosition(0)

        getBinding().filterLayout.visibility = View.VISIBLE
        getBinding().publishLayout.publishContainer.visibility = View.GONE

        getBinding().rvTop.adapter = getJobTopAdapter()
        getBinding().rvList.adapter = getJobItemAdapter()

        getBinding().tvBottomAction.setBackgroundResource(R.drawable.bg_job_bottom_jianli)
        getBinding().tvBottomAction.text = "简历管理"
    }

    // 招聘者 切换
    private fun onRecruitTopClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Same pattern as onJobTopClick, but a position item carries no city, so only
        // jobCategoryId goes to the host before the reload.
        if (selectedIndex != position) {
            val item = getRecruitTopAdapter().getItem(position)
            getRecruitTopAdapter().setSelectedPosition(position)
            selectedIndex = position
            (hostFragment() as JobFragment).jobCategoryId = item.jobCategoryId
            (hostFragment() as JobFragment).reloadByRole()
        }
        getRecruitTopAdapter().notifyDataSetChanged()
    }

    // 查看简历
    private fun onRecruitItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = getRecruitItemAdapter().getItem(position)
        // Opens the candidate's detail by the resume owner's userId.
        NiurenDetailActivity.start(hostContext(), item.userId)
    }

    private fun onCityChooseClick(view: View) {
        MapCityChooseActivity2.start(hostContext(), 1)
    }

    private fun onJobItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = getJobItemAdapter().getItem(position)
        JobDetailActivity.start(hostContext(), item.jobReleasePositionId)
    }

    private fun onAddRoleClick(view: View) {
        EmpAddRoleBoss2Activity.start(hostContext(), null, null, 1)
    }

    /**
     * Last number handed to either contact listener, readable through getJobPhone; empty until the
     * first contact tap.
     */
    private var jobPhone = ""

    fun getJobItemAdapter(): JobItemAdapter = jobItemAdapter

    fun setJobItemAdapter(adapter: JobItemAdapter) {
        this.jobItemAdapter = adapter
    }

    fun getJobTopAdapter(): JobTopAdapter = jobTopAdapter

    fun setJobTopAdapter(adapter: JobTopAdapter) {
        this.jobTopAdapter = adapter
    }

    fun getJobPhone(): String = jobPhone

    fun setJobPhone(phone: String) {
        this.jobPhone = phone
    }

    fun getRecruitItemAdapter(): RecruitItemAdapter = recItemAdapter

    fun setRecruitItemAdapter(adapter: RecruitItemAdapter) {
        this.recItemAdapter = adapter
    }

    fun getRecruitTopAdapter(): RecruitTopAdapter = recTopAdapter

    fun setRecruitTopAdapter(adapter: RecruitTopAdapter) {
        this.recTopAdapter = adapter
    }

    /**
     * Throws instead of returning null, so a call outside the view's lifetime fails at once rather
     * than later.
     */
    fun getBinding(): EmpJobFragmentBinding = binding ?: throw IllegalStateException(
        "ViewBinding is only valid between onCreateView and onDestroyView.")

    /**
     * Resets the selection to the first entry before the new list arrives, so the highlight,
     * selectedIndex and the data all start at position 0 together.
     */
    fun setJobTopItems(list: List<JobExpectItem>?) {
        selectedIndex = 0
        getJobTopAdapter().setSelectedPosition(0)
        getJobTopAdapter().run { setList(list) }
    }

    /**
     * Same reset for the recruiter row.
     */
    fun setRecruitTopItems(list: List<ZhiweiItem>?) {
        selectedIndex = 0
        getRecruitTopAdapter().setSelectedPosition(0)
        getRecruitTopAdapter().run { setList(list) }
    }

    /**
     * tabIndex 0 is the recommend tab and 1 the newest tab. Choosing the current listMode again does
     * nothing. The chosen tab gets 17sp bold in the primary color, the other 14sp regular. Then
     * the host reloads with the new mode.
     */
    fun selectTab(tabIndex: Int) {
        val jobFragment = hostFragment() as JobFragment
        // The host's listMode is the only record of the active tab, so the styles set here always
        // follow it.
        if (jobFragment.listMode != tabIndex) {
            jobFragment.listMode = tabIndex
            if (tabIndex == 0) {
                getBinding().tvTabRecommend.textSize = 17f
                getBinding().tvTabRecommend.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)
                getBinding().tvTabRecommend.setTextColor(androidx.core.content.ContextCompat.getColor(hostContext(),
                    R.color.primary_color))
                getBinding().tvTabNewest.textSize = 14f
                getBinding().tvTabNewest.setTypeface(android.graphics.Typeface.DEFAULT)
                getBinding().tvTabNewest.setTextColor(androidx.core.content.ContextCompat.getColor(hostContext(),
                    R.color.c_000000))
            } else {
                getBinding().tvTabNewest.textSize = 17f
                getBinding().tvTabNewest.setTypeface(android.graphics.Typeface.DEFAULT_BOLD)
                getBinding().tvTabNewest.setTextColor(androidx.core.content.ContextCompat.getColor(hostContext(),
                    R.color.primary_color))
                getBinding().tvTabRecommend.textSize = 14f
                getBinding().tvTabRecommend.setTypeface(android.graphics.Typeface.DEFAULT)
                getBinding().tvTabRecommend.setTextColor(androidx.core.content.ContextCompat.getColor(hostContext(),
                    R.color.c_000000))
            }
            jobFragment.reloadByRole()
        }
    }
}
