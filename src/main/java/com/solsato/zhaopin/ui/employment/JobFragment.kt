/*
 * Shows paged job lists for two kinds of user: role 2 sees recruit listings, and any other role
 * sees expectation-based or newest positions. When a view is created, the code restores the saved
 * coordinates and calls reloadList. That fetches either the recruit categories or the job
 * expectations, and the handler takes the first item's cityCode and jobCategoryId before
 * reloadByRole refreshes one pager. Each pager's page request comes back through a LiveData
 * observer into a companion handler, which sets the empty-state views and hands the page on.
 * EventBus events for city, location and role changes update the shared query fields and reload.
 * The phone flow runs startRealAuthCheck, then onRealAuthChecked, then either a direct dial or
 * loadPendingResume, and onVipStatusLoaded feeds showPhoneStatusDialog.
 */
package com.solsato.zhaopin.ui.employment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.dialog.ConfirmDialog
import com.solsato.zhaopin.base.framework.BaseFragment
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.ui.employment.boss.ZhiweiManageActivity
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleBoss2Activity
import com.solsato.zhaopin.ui.employment.vip.WorkerVipActivity
import com.solsato.zhaopin.ui.employment.worker.IdentityAuthActivity
import com.solsato.zhaopin.ui.employment.worker.JobExpectActivity
import com.solsato.zhaopin.ui.employment.worker.ResumeActivity
import com.solsato.zhaopin.util.AccountTypeHelper
import com.solsato.zhaopin.util.PhoneCallUtil
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.UserVM
import com.solsato.zhaopin.vm.bean.DistrictObj
import com.solsato.zhaopin.vm.bean.HomeLocationBean
import com.solsato.zhaopin.vm.bean.JobExpectItem
import com.solsato.zhaopin.vm.bean.JobHomeListReq
import com.solsato.zhaopin.vm.bean.UserBasicInfo
import com.solsato.zhaopin.vm.bean.VipBuyStatus
import com.solsato.zhaopin.vm.bean.ZhiweiItem
import com.solsato.zhaopin.vm.bean.ZhiweiLookReq
import paging.PageCallback
import viewmodel.ViewModelUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * These private extensions let the code below read the delegate's binding and adapters as
 * properties rather than getter calls.
 */
private val EmpJobFragment.binding get() = getBinding()
private val EmpJobFragment.jobItemAdapter get() = getJobItemAdapter()
private val EmpJobFragment.recruitItemAdapter get() = getRecruitItemAdapter()

/**
 * Hosts three paged lists on one refresh layout: role 2 pages the recruit list, other roles page
 * the expect list, or the newest list when listMode is 1.
 */
class JobFragment : BaseFragment<EmpJobFragment>() {
    // Every view operation in this class goes through this delegate, whose type is the one
    // returned by getDelegateClass.
    private val empJob get() = viewDelegate

    private var actionMode: Int = 0 // 1 dials the job phone, any other value repeats loadPendingResume
    /**
     * Set by loadPendingResume and reused by onRealAuthChecked when actionMode is not 1.
     */
    private var pendingId: Long = 0
    // Both view models are created on first access, with this fragment as the owner. That first
    // access happens in observeViewModels, called from onViewCreated.
    private val employmentVM by lazy { ViewModelUtils.getViewModel(this, EmploymentVM::class.java) }
    private val userVM by lazy { ViewModelUtils.getViewModel(this, UserVM::class.java) }

    /**
     * Expect and newest pagers share jobItemAdapter and the refresh layout, and are built lazily
     * on first use, again for each new view.
     */
    private val buildExpectPager = {
        empJob.createPageController(
            empJob.jobItemAdapter,
            empJob.binding.refreshLayout,
            ExpectPageCallback(this),
            false)
    }
    // Held as a var containing a Lazy so that onDestroyView can swap in an unevaluated one.
    // Reading .value builds the controller against whichever binding is current at that moment.
    private var expectPager = lazy(buildExpectPager)
    private val buildNewestPager = {
        empJob.createPageController(
            empJob.jobItemAdapter,
            empJob.binding.refreshLayout,
            NewestPageCallback(this),
            false)
    }
    private var newestPager = lazy(buildNewestPager)

    // The page request lambda ignores the page-size argument and always asks for 15 items. It
    // reads jobCategoryId, cityCode, lat and lon when a page is loaded, so values set before a
    // refresh reach the request.
    private val buildRecruitPager = {
        empJob.createPageController(
            empJob.recruitItemAdapter,
            empJob.binding.refreshLayout,
            { page, _ ->
                employmentVM.queryToptalentPageList(JobHomeListReq(
                    jobCategoryId, cityCode, lat, lon, 15, page
                ))
            }, false)
    }
    // Reset in onDestroyView together with the other two pagers.
    private var recruitPager = lazy(buildRecruitPager)

    /**
     * 1 selects the newest list; any other value selects the expect list.
     */
    var listMode: Int = 0

    // Starts from LocalStorage in onViewCreated and changes only through onHomeLocationEvent,
    // which also saves the new value. The private setter keeps writes inside this class.
    var lat = ""
        private set
    // Taken from the first item of the expectation list or the recruit category list. cityCode can
    // also change through onCityRespEvent.
    var jobCategoryId: Long = 0
    var cityCode = ""
    var lon = ""
        private set

    override fun getDelegateClass(): Class<EmpJobFragment> {
        return EmpJobFragment::class.java
    }

    // Runs from onViewCreated for each new view. Each LiveData is routed to a companion handler
    // that receives this fragment explicitly.
    fun observeViewModels() {
        observe(employmentVM.jobExpectsLive) { onJobExpectLoaded(this, it) }
        observe(employmentVM.recommendPageLive) { onExpectListLoaded(this, it) }
        observe(employmentVM.newPositionPageLive) { onNewestListLoaded(this, it) }
        observe(employmentVM.topTalentPageLive) { onRecruitListLoaded(this, it) }
        observe(employmentVM.topTalentCategoriesLive) { onZhiweiLoaded(this, it) }
        observe(employmentVM.vipBuyStatusLive) { onVipStatusLoaded(this, it) }
        observe(userVM.basicInfoData) { onRealAuthChecked(this, it) }
        observe(employmentVM.positionViewLive) { onOperationDone(it) }
    }

    // Records a position view for the current user id with a constant flag of 1. The result
    // arrives on positionViewLive and goes to onOperationDone.
    fun sendZhiweiLook(positionId: Long) {
        val userId: Long = AppDroid.getInstance().getUserId()
        employmentVM.addPositionViewRecord(ZhiweiLookReq(positionId, userId, 1))
    }

    // The id is stored before the request so that onRealAuthChecked can issue it again with the
    // same id. The loading indicator is shown here and hidden by the result handlers.
    fun loadPendingResume(id: Long) {
        pendingId = id
        empJob.showLoading(null)
        employmentVM.callPhoneIsExist(id)
    }

    // status comes from onVipStatusLoaded. Status 1 dials the phone number held by the delegate.
    // Status 2 offers the VIP page. Status 3 shows a notice with no cancel button. Any other value
    // does nothing.
    fun showPhoneStatusDialog(status: Int) {
        when (status) {
            1 -> PhoneCallUtil.callPhone(requireActivity(), empJob.getJobPhone())
            2 -> ConfirmDialog.create(activity)
                .setTitle(getString(R.string.dialog_delete_tip))
                .setContent(getString(R.string.job_phone_need_vip))
                .show(object : ConfirmDialog.ConfirmDialogListener {
                    // Every button dismisses with dismissAllowingStateLoss, so a dismissal after
                    // the activity has saved its state does not throw.
                    override fun onCancel(fragment: DialogFragment?) {
                        fragment?.dismissAllowingStateLoss()
                    }

                    override fun onNeutral(fragment: DialogFragment?) {
                        fragment?.dismissAllowingStateLoss()
                    }

                    override fun onConfirm(fragment: DialogFragment?) {
                        // The VIP screen is started from the fragment's own activity before the
                        // dialog is dismissed.
                        WorkerVipActivity.launcher.start(requireActivity())
                        fragment?.dismissAllowingStateLoss()
                    }
                })
            // Every button of DismissDialogListener only dismisses, so this dialog is
            // informational.
            3 -> ConfirmDialog.create(activity)
                .setTitle(getString(R.string.dialog_delete_tip))
                .hideCancelButton()
                .setContent(getString(R.string.job_phone_num_out))
                .show(DismissDialogListener())
        }
    }

    // Role 2 fetches recruit categories, which are handled by onZhiweiLoaded. Other roles hide
    // noPositionView and fetch expectations, which are handled by onJobExpectLoaded. This is
    // called from onViewCreated, from the pull-to-refresh listeners and from string events.
    fun reloadList() {
        val role = AppDroid.getInstance().currentRole()
        empJob.showLoading(null)
        if (role == 2) {
            employmentVM.getTopTalentCategoryByUserId()
        } else {
            empJob.binding.noPositionView.setVisibility(View.GONE)
            employmentVM.queryJobExpectationsList()
        }
    }

    // Role is checked before listMode, so listMode has no effect for role 2. For example, role 1
    // with listMode 1 refreshes the newest pager, while role 1 with listMode 0 refreshes the
    // expect pager.
    fun reloadByRole() {
        if (AppDroid.getInstance().currentRole() == 2) {
            showRecruitLoading()
        } else if (listMode == 1) {
            showNewestLoading()
        } else {
            showExpectLoading()
        }
    }

    /**
     * The action mode is stored before the fetch because onRealAuthChecked reads it.
     */
    fun startRealAuthCheck(actionMode: Int) {
        this.actionMode = actionMode
        empJob.showLoading(null)
        userVM.getUserBasicInfo()
    }

    /**
     * Only the newest or expect list is restarted here, chosen by listMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityRespEvent(resp: DistrictObj) {
        empJob.binding.tvCity.text = resp.areaName
        // areaCode is stored as text because cityCode is a String and is passed into every
        // JobHomeListReq as text.
        cityCode = resp.areaCode.toString()

        if (listMode == 1) {
            showNewestLoading()
        } else {
            showExpectLoading()
        }
    }

    // The comparisons put the constant first, so a null event matches nothing, and any unknown
    // string is ignored. The three role events rebuild the tabs before reloading, so the tab set
    // matches the new role before the lists return. The two refresh events reload only.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(string: String?) {
        if ("EMP_ROLE_ADD_WORKER_FINISH" == string) {
            empJob.refreshTabsByRole()
            reloadList()
        } else if ("EMP_ROLE_ADD_BOSS_FINISH" == string) {
            empJob.refreshTabsByRole()
            reloadList()
        } else if ("EMP_ROLE_CHANGE" == string) {
            empJob.refreshTabsByRole()
            reloadList()
        } else if ("EMP_QIUZHIQIWANG_REFRESH" == string) {
            reloadList()
        } else if ("EMP_ZHIWEI_REFRESH" == string) {
            reloadList()
        }
    }

    // onZhiweiLoaded installs this listener when the recruit categories come back empty. It
    // replaces any listener already on the refresh layout, so a pull repeats the whole reloadList
    // path.
    class InitialRefreshListener(val fragment: JobFragment) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            fragment.reloadList()
        }
    }

    // onZhiweiLoaded installs this listener after a failed category fetch. Pulling to refresh
    // behaves the same way as with InitialRefreshListener.
    class FailedRefreshListener(val fragment: JobFragment) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            fragment.reloadList()
        }
    }

    // showPhoneStatusDialog uses this listener for status 3.
    class DismissDialogListener : ConfirmDialog.ConfirmDialogListener {
        override fun onCancel(fragment: DialogFragment?) {
            fragment?.dismissAllowingStateLoss()
        }

        override fun onNeutral(fragment: DialogFragment?) {
            fragment?.dismissAllowingStateLoss()
        }

        override fun onConfirm(fragment: DialogFragment?) {
            fragment?.dismissAllowingStateLoss()
        }
    }

    // Used by onRealAuthChecked when the user has not passed real-name authentication.
    class IdentityAuthDialogListener(private val fragment: JobFragment) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm(fragment: DialogFragment?) {
            // Here this.fragment is the JobFragment, while the parameter named fragment is the
            // dialog being dismissed.
            IdentityAuthActivity.launcher.start(this.fragment.requireActivity())
            fragment?.dismissAllowingStateLoss()
        }

        override fun onCancel(fragment: DialogFragment?) {
            fragment?.dismissAllowingStateLoss()
        }

        override fun onNeutral(fragment: DialogFragment?) {
            fragment?.dismissAllowingStateLoss()
        }
    }

    // Results of loadPage arrive on recommendPageLive and are handled by onExpectListLoaded.
    // pageSize is ignored in favour of 15.
    class ExpectPageCallback(private val fragment: JobFragment) : PageCallback() {
        override fun loadPage(page: Int, pageSize: Int) {
            fragment.employmentVM.queryRecommendPositionPageList(JobHomeListReq(
                fragment.jobCategoryId,
                fragment.cityCode,
                fragment.lat,
                fragment.lon,
                15,
                page))
        }

        /**
         * listMode decides which of the newest and expect pagers restarts, so this can restart the
         * newest pager rather than this callback's own.
         */
        override fun onEmpty() {
            if (fragment.listMode == 1) {
                fragment.showNewestLoading()
            } else {
                fragment.showExpectLoading()
            }
        }
    }

    // Follows the same pattern as ExpectPageCallback, but the request goes to
    // queryNewPositionPageList and its results arrive on newPositionPageLive.
    class NewestPageCallback(private val fragment: JobFragment) : PageCallback() {
        override fun loadPage(page: Int, pageSize: Int) {
            fragment.employmentVM.queryNewPositionPageList(JobHomeListReq(
                fragment.jobCategoryId,
                fragment.cityCode,
                fragment.lat,
                fragment.lon,
                15,
                page))
        }

        override fun onEmpty() {
            if (fragment.listMode == 1) {
                fragment.showNewestLoading()
            } else {
                fragment.showExpectLoading()
            }
        }
    }

    override fun onReset() {
        super.onReset()
    }

    // Reading .value builds the pager for the current view on first use. The list handlers hide
    // loadingView again once a response arrives.
    fun showExpectLoading() {
        empJob.binding.loadingView.setVisibility(View.VISIBLE)
        expectPager.value.refresh(true)
    }

    // Runs when reloadByRole, onCityRespEvent or a page callback selects the newest list.
    fun showNewestLoading() {
        empJob.binding.loadingView.setVisibility(View.VISIBLE)
        newestPager.value.refresh(true)
    }

    // Reached only through reloadByRole for role 2, or through the retry lambdas handed to
    // setPageData.
    fun showRecruitLoading() {
        empJob.binding.loadingView.setVisibility(View.VISIBLE)
        recruitPager.value.refresh(true)
    }

    // Each click reads the role when it happens, not when the listener is bound, so a role change
    // takes effect without rebinding.
    fun bindClickListeners() {
        empJob.setOnClickListener({
            if (AppDroid.getInstance().currentRole() == 2) {
                ZhiweiManageActivity.launcher.start(requireActivity())
            } else {
                JobExpectActivity.launcher.start(requireActivity())
            }
        }, R.id.btnJobAdd)

        empJob.setOnClickListener({
            if (AppDroid.getInstance().currentRole() == 2) {
                // Role 2 opens EmpAddRoleBoss2Activity with two null arguments and 1. Other roles
                // go to ChangeRoleActivity.
                EmpAddRoleBoss2Activity.launcher.start(requireActivity(), null, null, 1)
            } else {
                ChangeRoleActivity.launcher.start(requireActivity())
            }
        }, R.id.btnFabu)

        empJob.setOnClickListener({
            if (AppDroid.getInstance().currentRole() == 2) {
                ZhiweiManageActivity.launcher.start(requireActivity())
            } else {
                ResumeActivity.launcher.start(requireActivity())
            }
        }, R.id.btnJianli)

    }

    fun initOther() {
    }

    override fun onStart() {
        super.onStart()
        // onStart can run more than once, so register only if not yet registered. Unregistration
        // waits for onDestroyView, so events also arrive while stopped, but not once the view is gone.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    // The lists are not refreshed here; the next page request picks up the new coordinates. The
    // saved keys are the ones onViewCreated reads, so the next view starts with the last known
    // position.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeLocationEvent(resp: HomeLocationBean) {
        lat = resp.lat
        lon = resp.lon

        LocalStorage.putString("key_last_lat", lat)
        LocalStorage.putString("key_last_lon", lon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        empJob.hideLoading()
        empJob.clearBinding()
        // The handlers need the binding; onStart registers again for the next view, whose lists
        // and refresh layout get pagers of their own.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        expectPager = lazy(buildExpectPager)
        newestPager = lazy(buildNewestPager)
        recruitPager = lazy(buildRecruitPager)
    }

    // bindView runs first because every later step reads the binding. The coordinates are restored
    // before reloadList, so the first page requests carry the saved position.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        empJob.bindView(view)
        observeViewModels()
        bindClickListeners()
        initOther()
        // Falls back to an empty string when nothing has been saved, keeping lat and lon non-null.
        lat = LocalStorage.getString("key_last_lat") ?: ""
        lon = LocalStorage.getString("key_last_lon") ?: ""
        reloadList()
    }

    companion object {
        fun onOperationDone(response: InfoResult<*>) {
            if (response.isSuccess) {
            }
        }

        /**
         * The empty-list and failure branches set up the same empty state. They differ only in the
         * refresh listener they install and in the toast on failure. Only the success path calls
         * finishRefresh on the refresh layout.
         */
        fun onZhiweiLoaded(jobFragment: JobFragment, response: InfoResult<*>) {
            if (response.isSuccess) {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.refreshLayout.finishRefresh(true)

                val zhiweiList = response.data as List<*>
                if (zhiweiList.isEmpty()) {
                    jobFragment.empJob.setRecruitTopItems(null)
                    // Handing the recruit pager null data clears its list, and the lambda restarts
                    // the recruit load on retry.
                    jobFragment.recruitPager.value.setPageData(null, false) { jobFragment.showRecruitLoading() }
                    jobFragment.empJob.binding.noPositionView.setVisibility(View.VISIBLE)
                    jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                    jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.GONE)
                    jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.VISIBLE)
                    jobFragment.empJob.binding.refreshLayout.setOnRefreshListener(InitialRefreshListener(jobFragment))
                } else {
                    jobFragment.empJob.setRecruitTopItems(response.data as MutableList<ZhiweiItem>)
                    // Only the first category sets cityCode and jobCategoryId for the page
                    // requests. For example, with [A, B], requests use A's values and B appears
                    // only among the top items.
                    val category = zhiweiList[0] as ZhiweiItem
                    jobFragment.cityCode = category.cityCode
                    jobFragment.jobCategoryId = category.jobCategoryId
                    // For role 2 this refreshes the recruit pager. reloadList only fetches
                    // categories for role 2, so this handler only runs in that case.
                    jobFragment.reloadByRole()
                    jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.GONE)
                    jobFragment.empJob.binding.noPositionView.setVisibility(View.GONE)
                }

            } else {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.showToast(response.msg)
                jobFragment.empJob.setRecruitTopItems(null)
                jobFragment.recruitPager.value.setPageData(null, false) { jobFragment.showRecruitLoading() }
                jobFragment.empJob.binding.noPositionView.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.GONE)
                jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.refreshLayout.setOnRefreshListener(FailedRefreshListener(jobFragment))
            }
        }

        /**
         * The empty state is judged only when the pager is on its first page. An empty later page
         * therefore never blanks an already filled list. A failure keeps whatever list and empty
         * state are already showing.
         */
        fun onRecruitListLoaded(jobFragment: JobFragment, response: InfoResult<*>) {
            if (response.isSuccess) {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.loadingView.setVisibility(View.GONE)

                if (jobFragment.recruitPager.value.isFirstPage()) {
                    if ((response.data as PageResponse<*>).list.isEmpty()) {
                        jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                        jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.VISIBLE)
                        jobFragment.empJob.binding.emptyLayout.tvEmptyHint.setText("暂无牛人")
                        jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.GONE)
                    } else {
                        jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.GONE)
                    }
                }
                // Page data goes to the recruit pager. The newest and expect handlers instead pass
                // theirs to the delegate's setPageData.
                jobFragment.recruitPager.value.setPageData(response.data as PageResponse<*>, false) { jobFragment.showRecruitLoading() }
            } else {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.loadingView.setVisibility(View.GONE)
                jobFragment.empJob.showToast(response.msg)
            }
        }

        /**
         * Reading newestPager.value builds that pager if a response arrives before any refresh has
         * used it. Unlike the recruit handler, a failure here also shows the empty container with
         * its no-data hint.
         */
        fun onNewestListLoaded(jobFragment: JobFragment, response: InfoResult<*>) {
            if (response.isSuccess) {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.loadingView.setVisibility(View.GONE)

                if (jobFragment.newestPager.value.isFirstPage()) {
                    if ((response.data as PageResponse<*>).list.isEmpty()) {
                        jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                        jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.VISIBLE)
                        jobFragment.empJob.binding.emptyLayout.tvEmptyHint.setText("当前地区无用户发布")
                        jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.GONE)
                    } else {
                        jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.GONE)
                    }
                }
                // The lambda passed with the data restarts the newest list when a retry is
                // requested.
                jobFragment.empJob.setPageData(response.data as PageResponse<*>, false) { jobFragment.showNewestLoading() }
            } else {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.loadingView.setVisibility(View.GONE)
                jobFragment.empJob.showToast(response.msg)
                jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.emptyLayout.tvEmptyHint.setText("当前地区无用户发布")
                jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.GONE)
            }
        }

        /**
         * Mirrors onNewestListLoaded, but checks the first-page state on expectPager. Both pagers
         * share jobItemAdapter.
         */
        fun onExpectListLoaded(jobFragment: JobFragment, response: InfoResult<*>) {
            if (response.isSuccess) {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.loadingView.setVisibility(View.GONE)

                if (jobFragment.expectPager.value.isFirstPage()) {
                    if ((response.data as PageResponse<*>).list.isEmpty()) {
                        jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                        jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.VISIBLE)
                        jobFragment.empJob.binding.emptyLayout.tvEmptyHint.setText("当前地区无用户发布")
                        jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.GONE)
                    } else {
                        jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.GONE)
                    }
                }
                // The retry lambda restarts the expect list.
                jobFragment.empJob.setPageData(response.data as PageResponse<*>, false) { jobFragment.showExpectLoading() }
            } else {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.binding.loadingView.setVisibility(View.GONE)
                jobFragment.empJob.showToast(response.msg)
                jobFragment.empJob.binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.emptyLayout.emptyNoDataView.setVisibility(View.VISIBLE)
                jobFragment.empJob.binding.emptyLayout.tvEmptyHint.setText("当前地区无用户发布")
                jobFragment.empJob.binding.emptyLayout.emptyActionView.setVisibility(View.GONE)
            }
        }

        /**
         * Loading is hidden before any branch, because startRealAuthCheck showed it and every
         * outcome ends that wait. A successful check records the authenticated state through
         * AccountTypeHelper before acting on actionMode.
         */
        fun onRealAuthChecked(jobFragment: JobFragment, response: InfoResult<*>) {
            jobFragment.empJob.hideLoading()

            if (response.isSuccess) {
                if ((response.data as UserBasicInfo).isRealAuth == 1) {
                    AccountTypeHelper.setAuthed(jobFragment.activity)
                    // actionMode 1 calls the job phone directly; other modes repeat the pending
                    // resume request with the stored id.
                    if (jobFragment.actionMode == 1) {
                        PhoneCallUtil.callPhone(jobFragment.requireActivity(), jobFragment.empJob.getJobPhone())
                    } else {
                        jobFragment.loadPendingResume(jobFragment.pendingId)
                    }
                } else {
                    // When real-name authentication is missing, the dialog's confirm button opens
                    // IdentityAuthActivity.
                    ConfirmDialog.create(jobFragment.requireActivity())
                        .setTitle(jobFragment.getString(R.string.dialog_delete_tip))
                        .setContent(jobFragment.getString(R.string.job_shiming_remind))
                        .setConfirmText("去实名")
                        .show(IdentityAuthDialogListener(jobFragment))
                }
            } else {
                // A failed fetch shows only the message, and neither the phone call nor the resume
                // request happens.
                jobFragment.empJob.showToast(response.msg)
            }
        }

        /**
         * Loading is hidden on both paths. On success, the status number picks the dialog in
         * showPhoneStatusDialog.
         */
        fun onVipStatusLoaded(jobFragment: JobFragment, response: InfoResult<*>) {
            if (response.isSuccess) {
                jobFragment.empJob.hideLoading()
                jobFragment.showPhoneStatusDialog((response.data as VipBuyStatus).status)
            } else {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.showToast(response.msg)
            }
        }

        /**
         * An empty expectation list only hides loading. No pager is refreshed and no empty state
         * is set. A non-empty list sets the top items and copies the first expectation's city
         * code, city name and category before reloadByRole starts the list that listMode selects.
         */
        fun onJobExpectLoaded(jobFragment: JobFragment, response: InfoResult<*>) {
            if (response.isSuccess) {
                jobFragment.empJob.hideLoading()

                val expectList = response.data as List<*>
                if (expectList.isNotEmpty()) {
                    jobFragment.empJob.setJobTopItems(response.data as MutableList<JobExpectItem>)
                    val category = expectList[0] as JobExpectItem
                    jobFragment.cityCode = category.cityCode
                    jobFragment.empJob.binding.tvCity.setText(category.city)  //给好城市位置
                    jobFragment.jobCategoryId = category.jobCategoryId

                    jobFragment.reloadByRole()
                }
            } else {
                jobFragment.empJob.hideLoading()
                jobFragment.empJob.showToast(response.msg)
            }
        }

    }
}
