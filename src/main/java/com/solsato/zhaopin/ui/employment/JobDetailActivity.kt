/*
 * Shows one job posting. The job id comes from the launching intent or a push payload; the
 * activity then asks EmploymentVM for the details, records a view, and fills the tags, title and a
 * map marker when the LiveData result arrives. The chat and phone buttons first check a locally
 * stored auth state. If the user is not verified, the activity fetches their basic info, and once
 * real-name verification is confirmed it resumes the action remembered in actionMode. The phone
 * path asks the server whether a call is allowed and reacts to the returned status code, while the
 * embedded map view is driven by the activity's lifecycle callbacks.
 */
package com.solsato.zhaopin.ui.employment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.android.flexbox.FlexboxLayout
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solsato.zhaopin.AppDroid
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.dialog.ConfirmDialog
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.ui.chat.ChatActivity
import com.solsato.zhaopin.ui.employment.vip.WorkerVipActivity
import com.solsato.zhaopin.ui.employment.worker.IdentityAuthActivity
import com.solsato.zhaopin.ui.map.LatLngUtils
import com.solsato.zhaopin.ui.map.MapSdkInitializer
import com.solsato.zhaopin.ui.widget.TagView
import com.solsato.zhaopin.util.AccountTypeHelper
import com.solsato.zhaopin.util.PhoneCallUtil
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.UserVM
import com.solsato.zhaopin.vm.bean.JobHomeItem
import com.solsato.zhaopin.vm.bean.JobTagReq
import com.solsato.zhaopin.vm.bean.JpushExtraData
import com.solsato.zhaopin.vm.bean.UserBasicInfo
import com.solsato.zhaopin.vm.bean.VipBuyStatus
import com.solsato.zhaopin.vm.bean.ZhiweiLookReq
import viewmodel.ViewModelUtils

class JobDetailActivity : BaseActivity<JobDetailDelegate>() {

    companion object {
        /**
         * Puts the id under the "jobId" extra, which initPage reads back; a launch without it
         * yields 0.
         */
        fun start(context: Context, jobId: Long) {
            context.startActivity(
                Intent(context, JobDetailActivity::class.java).apply {
                    putExtra("jobId", jobId)
                },
            )
        }
    }

    /**
     * Both ViewModels are created on first access, which happens in observeViewModels during
     * initPage.
     */
    private val employmentVM by lazy { ViewModelUtils.getViewModel(this, EmploymentVM::class.java) }
    private val userVM by lazy { ViewModelUtils.getViewModel(this, UserVM::class.java) }

    /**
     * Readable from outside but assigned only in initPage; 0 means no id was supplied by the
     * intent or the push payload.
     */
    var jobId = 0L
        private set
    private var jobDetail: JobHomeItem? = null
    private var marker: Marker? = null
    /**
     * Pixel margins applied to every tag's FlexboxLayout params in addKeywordTags.
     */
    private val tagMarginRight = 30
    private val tagMarginTop = 20
    /**
     * Coordinates kept as the strings received with the job; addJobMarker parses them through
     * LatLngUtils.parseLatLng.
     */
    private var lat = ""
    private var lon = ""
    private var displayTitle = ""
    private var contactName = ""
    private var contactAccountId = ""
    /**
     * Written by startRealAuthCheck and read by handleAuthResult to decide which action to
     * continue after the basic-info reply.
     */
    private var actionMode = 0 // 0 phone, 1 chat
    private var savedState: Bundle? = null
    private var bitmap: Bitmap? = null
    /**
     * Flags for the delayed refresh in onResume; delayedRefresh and onRefreshDone set them, and
     * onDestroy clears them.
     */
    private var waitingReturn = false
    private var chatReturned = false
    private lateinit var aMap: AMap
    private lateinit var mapView: TextureMapView
    private var refreshDone = false

    override fun getDelegateClass(): Class<JobDetailDelegate> = JobDetailDelegate::class.java

    override fun initPage() {
        super.initPage()
        setHeaderVisible(false)
        // The plain extra is read first, and the push payload replaces it only when its keyLong is
        // positive; a keyLong of 0 or null keeps the intent's id.
        jobId = intent.getLongExtra("jobId", 0L)
        // A push notification may carry the job id instead
        intent?.extras?.getParcelable<JpushExtraData>("EXTRA_NOTI_EXTRA_DATA")?.let { extra ->
            if (extra.keyLong != null && extra.keyLong!! > 0) jobId = extra.keyLong!!
        }
        // Observers are registered before any request is sent, and initMap runs before
        // loadJobDetail so aMap is ready when addJobMarker runs; otherwise addJobMarker returns
        // null.
        observeViewModels()
        bindClicks()
        initMap()
        loadJobDetail()
        recordViewLook()
    }

    /**
     * The saved bundle is stored before super.onCreate, so it is already set when initPage() runs inside
     * that call; initMap() passes it to mapView.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * Each map lifecycle call is guarded by isInitialized, so an activity that never reached
     * initMap does not throw when accessing the lateinit mapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        waitingReturn = false
        chatReturned = false
        refreshDone = false
        if (this::mapView.isInitialized) mapView.onDestroy()
        if (bitmap != null) {
            bitmap!!.recycle()
            bitmap = null
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::mapView.isInitialized) mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (this::mapView.isInitialized) mapView.onResume()
        // A refresh is posted only while waitingReturn is set and refreshDone is not;
        // delayedRefresh then sets refreshDone, so later resumes do not post again.
        if (waitingReturn && !refreshDone) {
            viewDelegate.viewBinding.root.postDelayed({ delayedRefresh() }, 200)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarding the bundle lets a recreated activity hand it back to mapView.onCreate through
        // savedState.
        if (this::mapView.isInitialized) mapView.onSaveInstanceState(outState)
    }

    private fun observeViewModels() {
        // Each LiveData maps to one handler: job details, the view record, the phone-permission
        // status and the user's basic info for the auth check.
        observe(employmentVM.jobExpectDetailLive) { handleJobLoaded(it) }
        observe(employmentVM.positionViewLive) { onNoopResult(it) }
        observe(employmentVM.vipBuyStatusLive) { handleVipStatus(it) }
        observe(userVM.basicInfoData) { handleAuthResult(it) }
    }

    private fun bindClicks() {
        viewDelegate.setOnClickListener(::onChatClick, R.id.btnChat)
        viewDelegate.setOnClickListener(::onPhoneClick, R.id.btnPhone)
    }

    private fun initMap() {
        // The SDK must be initialised before mapView.onCreate; afterwards controls and gestures
        // are all disabled, so only moveCamera in addJobMarker positions the map.
        MapSdkInitializer.initSdk(this)
        mapView = viewDelegate.viewBinding.mapView
        mapView.onCreate(savedState)
        aMap = mapView.map
        aMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isCompassEnabled = false
            isMyLocationButtonEnabled = false
            setAllGesturesEnabled(false)
        }
    }

    private fun loadJobDetail() {
        // The loading shown here is hidden in handleJobLoaded on both success and failure.
        viewDelegate.showLoading(null)
        employmentVM.getJobExpectationsDetailById(jobId)
    }

    private fun recordViewLook() {
        val uid = AppDroid.getInstance().getUserId()
        // A view record with type 1 for opening the detail; recordChatLook sends the same job and
        // user with type 2.
        employmentVM.addPositionViewRecord(ZhiweiLookReq(jobId, uid, 1))
    }

    private fun handleJobLoaded(info: InfoResult<JobHomeItem>) {
        if (!info.isSuccess) {
            viewDelegate.hideLoading()
            viewDelegate.showToast(info.msg)
            return
        }
        viewDelegate.hideLoading()
        // A successful reply with null data leaves the page empty after the loading is hidden.
        val item = info.data ?: return
        jobDetail = item
        if (item.keywordTitleTagDetailList != null) {
            addKeywordTags(item.keywordTitleTagDetailList!!)
        }
        contactName = item.userName ?: ""
        contactAccountId = item.wayngyiAccountId ?: ""
        lat = item.lat
        lon = item.lon
        // The company name is preferred; when it is null or empty the address is used, and if that
        // is also null the title is "".
        displayTitle = if (!TextUtils.isEmpty(item.companyName)) item.companyName ?: "" else item.address ?: ""
        viewDelegate.viewBinding.titleText.text = displayTitle
        // Called only after lat, lon and displayTitle are assigned, because addJobMarker reads all
        // three.
        marker = addJobMarker()
        viewDelegate.bindJobDetail(item)
        // Any auditStatus other than 1 shows a dialog that cannot be cancelled and whose confirm
        // finishes the activity; the details are still bound underneath it.
        if (item.auditStatus != 1) {
            ConfirmDialog.create(this)
                .setTitle(getString(R.string.dialog_delete_tip))
                .setContent(getString(R.string.job_has_stop_zhao))
                .setNotCancelable()
                .setConfirmText(getString(R.string.dialog_quit))
                .show(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onCancel(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onNeutral(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onConfirm(confirmDialog: DialogFragment?) {
                        this@JobDetailActivity.finish()
                        confirmDialog?.dismissAllowingStateLoss()
                    }
                })
        }
    }

    /**
     * Each tag becomes a TagView appended to tagContainer; calling this again appends more views
     * rather than replacing existing ones.
     */
    private fun addKeywordTags(tags: List<JobTagReq>) {
        tags.forEach { tag ->
            val tv = TagView(this)
            tv.text = tag.keywordTagName
            tv.setOnClickListener(::onTagClick)
            val params = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            params.rightMargin = tagMarginRight
            params.topMargin = tagMarginTop
            tv.layoutParams = params
            viewDelegate.viewBinding.tagContainer.addView(tv)
        }
    }

    private fun onTagClick(view: View) {
    }

    private fun onChatClick(view: View) {
        // Auth state 1 counts as verified and opens chat directly; any other value triggers the
        // server check with mode 1 so chat resumes afterwards.
        if (AccountTypeHelper.getAuthState(this) == 1) {
            openChat()
        } else {
            startRealAuthCheck(1)
        }
    }

    private fun onPhoneClick(view: View) {
        // Like chat, but actionMode 0 requests the phone number once the user is verified.
        if (AccountTypeHelper.getAuthState(this) == 1) {
            // A locally verified user skips the server check and goes straight to the
            // phone-permission request.
            requestPhoneNumber()
        } else {
            startRealAuthCheck(0)
        }
    }

    /**
     * The result is read and otherwise ignored.
     */
    private fun onNoopResult(result: InfoResult<*>) {
        // 已浏览记录无需额外处理
        result.isSuccess
    }

    private fun handleVipStatus(info: InfoResult<VipBuyStatus>) {
        if (!info.isSuccess) {
            viewDelegate.hideLoading()
            viewDelegate.showToast(info.msg)
            return
        }
        viewDelegate.hideLoading()
        // The loading hidden here was shown by requestPhoneNumber.
        handlePhoneStatus(info.data.status)
    }

    /**
     * Status 1 dials viewDelegate.phoneNumber, 2 offers a confirm that opens WorkerVipActivity, 3
     * shows a dialog without a cancel button, and any other value does nothing.
     */
    private fun handlePhoneStatus(status: Int) {
        if (status == 1) {
            PhoneCallUtil.callPhone(this@JobDetailActivity, viewDelegate.phoneNumber)
        } else if (status == 2) {
            ConfirmDialog.create(this)
                .setTitle(getString(R.string.dialog_delete_tip))
                .setContent(getString(R.string.job_phone_need_vip))
                .show(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onCancel(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onNeutral(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onConfirm(confirmDialog: DialogFragment?) {
                        WorkerVipActivity.start(this@JobDetailActivity)
                        confirmDialog?.dismissAllowingStateLoss()
                    }
                })
        } else if (status == 3) {
            ConfirmDialog.create(this)
                .setTitle(getString(R.string.dialog_delete_tip))
                .hideCancelButton()
                .setContent(getString(R.string.job_phone_num_out))
                .show(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onCancel(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onNeutral(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onConfirm(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }
                })
        }
    }

    /**
     * Removes the previous marker, then cuts displayTitle to 20 characters plus "...", so a
     * 25-character title becomes 23; the on-screen title was already set before this runs.
     * Coordinates that fail to parse move the camera to the default location at zoom 11 with no
     * marker; otherwise the camera centers at zoom 15 and a pin is anchored at its bottom center.
     */
    private fun addJobMarker(): Marker? {
        if (!this::aMap.isInitialized) return null
        marker?.remove()
        marker = null
        if (displayTitle.length > 20) {
            displayTitle = displayTitle.substring(0, 20) + "..."
        }
        val position: LatLng? = LatLngUtils.parseLatLng(lat, lon)
        if (position == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtils.getDefaultLocation(), 11f))
            return null
        }
        val options = MarkerOptions()
            .position(position)
            .infoWindowEnable(false)
            .anchor(0.5f, 1f)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei_new))
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
        return aMap.addMarker(options)
    }

    private fun requestPhoneNumber() {
        viewDelegate.showLoading(null)
        // The loading shown here is hidden in handleVipStatus.
        employmentVM.callPhoneIsExist(jobId)
    }

    private fun openChat() {
        recordChatLook()
        // When the job has no contact account id, chat opens with a fixed account id and display
        // name instead of the job's contact.
        if (TextUtils.isEmpty(contactAccountId)) {
            ChatActivity.start(this, "zhaopin01", "招聘者")
        } else {
            ChatActivity.start(this, contactAccountId, contactName)
        }
    }

    private fun recordChatLook() {
        val uid = AppDroid.getInstance().getUserId()
        employmentVM.addPositionViewRecord(ZhiweiLookReq(jobId, uid, 2))
    }

    /**
     * Hides the loading shown by startRealAuthCheck. A verified user is stored through setAuthed
     * so later clicks skip this check, and the pending action then resumes; requestPhoneNumber
     * shows loading again.
     */
    private fun handleAuthResult(info: InfoResult<UserBasicInfo>) {
        viewDelegate.hideLoading()
        if (info.isSuccess) {
            if (info.data.isRealAuth() == 1) {
                AccountTypeHelper.setAuthed(this)
                if (actionMode == 0) {
                    requestPhoneNumber()
                } else {
                    openChat()
                }
                return
            }
            ConfirmDialog.create(this)
                .setTitle(getString(R.string.dialog_delete_tip))
                .setContent(getString(R.string.job_shiming_remind))
                .setConfirmText("去实名")
                .show(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onCancel(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onNeutral(confirmDialog: DialogFragment?) {
                        confirmDialog?.dismissAllowingStateLoss()
                    }

                    override fun onConfirm(confirmDialog: DialogFragment?) {
                        IdentityAuthActivity.start(this@JobDetailActivity)
                        confirmDialog?.dismissAllowingStateLoss()
                    }
                })
        } else {
            viewDelegate.showToast(info.msg)
        }
    }

    /**
     * The parameter shadows the field, so this. is needed to store the mode.
     */
    private fun startRealAuthCheck(actionMode: Int) {
        this.actionMode = actionMode
        viewDelegate.showLoading(null)
        userVM.getUserBasicInfo()
    }

    /**
     * chatReturned is set before onRefreshDone runs; clearing waitingReturn and setting
     * refreshDone stops onResume from posting another refresh.
     */
    private fun delayedRefresh() {
        chatReturned = true
        scheduleUiRefresh()
        waitingReturn = false
        refreshDone = true
    }

    /**
     * The loading is hidden on both branches, and refreshDone is set again.
     */
    private fun onRefreshDone() {
        if (chatReturned) {
            viewDelegate.hideLoading()
        } else {
            viewDelegate.hideLoading()
        }
        refreshDone = true
    }

    private fun scheduleUiRefresh() {
        // runOnUiThread runs the block immediately when already on the main thread, as it is when
        // called from the posted runnable.
        runOnUiThread { onRefreshDone() }
    }

    /**
     * A loading indicator is shown when sharing starts and hidden on result, error or cancel.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            viewDelegate.showLoading("", true)
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            viewDelegate.hideLoading()
        }

        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable) {
            viewDelegate.hideLoading()
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            viewDelegate.hideLoading()
        }
    }
}
