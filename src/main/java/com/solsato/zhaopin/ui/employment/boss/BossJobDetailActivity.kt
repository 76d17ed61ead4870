/*
 * Shows one job posting to the user who published it. It requests the detail by id through
 * EmploymentVM, and the result fills the delegate's views, the tag chips and a pin on a map that
 * cannot be moved. The shared auditStatus, reset from every loaded result, decides what the
 * open/close button does and which toast follows a toggle. A successful toggle posts
 * "EMP_ZHIWEI_REFRESH" over EventBus and reloads. The map view gets its lifecycle calls forwarded
 * from the activity's own callbacks.
 */
package com.solsato.zhaopin.ui.employment.boss

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.android.flexbox.FlexboxLayout
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.base.framework.InfoResult
import viewmodel.ViewModelUtils
import com.solsato.zhaopin.ui.employment.first.EmpAddRoleBoss2Activity
import com.solsato.zhaopin.ui.map.LatLngUtils
import com.solsato.zhaopin.ui.map.MapSdkInitializer
import com.solsato.zhaopin.ui.widget.TagView
import com.solsato.zhaopin.vm.EmploymentVM
import com.solsato.zhaopin.vm.bean.JobHomeItem
import com.solsato.zhaopin.vm.bean.JobTagReq
import com.solsato.zhaopin.vm.bean.ZhiweiItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BossJobDetailActivity : BaseActivity<BossJobDetailDelegate>() {
    
    companion object {
        /**
         * The item travels as an extra and is read back with getParcelableExtra, so it must be
         * Parcelable; it may be null.
         */
        fun start(context: Context, jobId: Long, zhiWeiItem: ZhiweiItem?) {
            val intent = Intent(context, BossJobDetailActivity::class.java).apply {
                putExtra("jobId", jobId)
                putExtra("zhiweiItem", zhiWeiItem)
            }
            context.startActivity(intent)
        }
    }
    
    /**
     * A missing extra gives 0, and that 0 is still sent to the detail and toggle requests.
     */
    private val jobId: Long by lazy {
        intent.getLongExtra("jobId", 0L)
    }
    
    private val zhiWeiItem: ZhiweiItem? by lazy {
        intent.getParcelableExtra("zhiweiItem")
    }
    
    private val employmentVM: EmploymentVM by lazy {
        ViewModelUtils.getViewModel(this, EmploymentVM::class.java)
    }
    
    private lateinit var mapView: TextureMapView
    private lateinit var aMap: AMap
    private var marker: Marker? = null
    private var jobItem: JobHomeItem? = null
    /**
     * Starts at 1 until the first result arrives. Per the delegate, 3 is waiting to open, 2 is
     * review failed, and any other value is shown as open.
     */
    private var auditStatus: Int = 1
    private val tagMarginRight = 30
    private val tagMarginTop = 20
    /**
     * Kept as the raw strings from the result and parsed only inside updateMarker.
     */
    private var lat: String = ""
    private var lon: String = ""
    private var companyName: String = ""
    /**
     * Stored before super.onCreate so initMap can hand the restored map state to mapView.onCreate.
     */
    private var savedInstanceState: Bundle? = null
    
    override fun getDelegateClass(): Class<BossJobDetailDelegate> = BossJobDetailDelegate::class.java
    
    override fun onCreate(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }
    
    /**
     * Observers are attached before the request so the result is not missed. initMap runs before
     * loadJobDetail so aMap exists when the marker is placed; otherwise updateMarker returns null.
     */
    override fun initPage() {
        super.initPage()
        setStatusBarLightMode(false)
        observeData()
        setClickListeners()
        initMap()
        loadJobDetail()
    }
    
    private fun setClickListeners() {
        viewDelegate.setOnClickListener(::onOpenCloseClick, R.id.btnOpenClose)
        viewDelegate.setOnClickListener(::onEditClick, R.id.btnEdit)
    }
    
    /**
     * The SDK is initialised before the view is touched. All controls and gestures are turned off,
     * so the map only displays the location.
     */
    private fun initMap() {
        MapSdkInitializer.initSdk(this)
        mapView = viewDelegate.viewBinding.mapView
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        aMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isCompassEnabled = false
            isMyLocationButtonEnabled = false
            setAllGesturesEnabled(false)
        }
    }
    
    private fun loadJobDetail() {
        viewDelegate.showLoading(null)
        employmentVM.getJobExpectationsDetailById(jobId)
    }
    
    /**
     * The container is cleared first so that reloads after a toggle or refresh event do not
     * duplicate chips; the margins are in pixels.
     */
    private fun showTags(tags: List<JobTagReq>) {
        viewDelegate.viewBinding.flTags.removeAllViews()
        tags.forEach { tag ->
            val tagView = TagView(this).apply {
                text = tag.keywordTagName
                setOnClickListener { onTagClick(it) }
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = tagMarginRight
                    topMargin = tagMarginTop
                }
            }
            viewDelegate.viewBinding.flTags.addView(tagView)
        }
    }
    
    /**
     * Removes any earlier pin and returns the new one, or null; the caller stores the result back
     * into marker. A 25-character name becomes its first 20 characters plus "...".
     */
    private fun updateMarker(): Marker? {
        if (!::aMap.isInitialized) return null
        
        marker?.remove()
        marker = null
        
        if (companyName.length > 20) {
            companyName = companyName.substring(0, 20) + "..."
        }
        
        val latLng = LatLngUtils.parseLatLng(lat, lon)
        if (latLng == null) {
            // Coordinates that cannot be parsed show the default location at zoom 11 with no pin.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtils.getDefaultLocation(), 11f))
            return null
        }
        
        // The anchor (0.5, 1) puts the bottom centre of the icon, its tip, on the point; the
        // camera then zooms to 15.
        val options = MarkerOptions()
            .position(latLng)
            .infoWindowEnable(false)
            .anchor(0.5f, 1f)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei_new))
        
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        return aMap.addMarker(options)
    }
    
    private fun observeData() {
        observe(employmentVM.jobExpectDetailLive, ::onJobDetailLoaded)
        observe(employmentVM.closePositionLive, ::onToggleStatusResult)
    }
    
    /**
     * Loading is hidden on both paths; a failure only shows the server message.
     */
    private fun onJobDetailLoaded(result: InfoResult<JobHomeItem>) {
        if (result.isSuccess) {
            viewDelegate.hideLoading()
            result.data?.let { data ->
                data.keywordTitleTagDetailList?.let { showTags(it) }
                // Stored here because onOpenCloseClick and onToggleStatusResult read it later.
                auditStatus = data.auditStatus
                viewDelegate.bindJobItem(data)
                jobItem = data
                
                // For a rejected posting, editing is hidden and the open/close button becomes
                // "fill in again", which the delegate leaves unset for status 2.
                if (auditStatus == 2) {
                    viewDelegate.viewBinding.btnEdit.visibility = View.GONE
                    viewDelegate.viewBinding.btnOpenClose.text = "重新填写"
                }
                
                // Any exception here is swallowed, so the fields bound above stay shown and only
                // the label and pin may be missing.
                try {
                    lat = data.lat
                    lon = data.lon
                    // The company name is preferred, then the address, then an empty string.
                    companyName = if (!TextUtils.isEmpty(data.companyName)) {
                        data.companyName ?: ""
                    } else {
                        data.address ?: ""
                    }
                    viewDelegate.viewBinding.tvLocation.text = companyName
                    marker = updateMarker()
                } catch (e: Exception) {
                    // ignore
                }
            }
        } else {
            viewDelegate.hideLoading()
            viewDelegate.showToast(result.msg)
        }
    }
    
    /**
     * auditStatus still holds the status from before the reload. 3 means a waiting posting was
     * just opened, and 1 means an open one was closed; other values show no toast.
     */
    private fun onToggleStatusResult(result: InfoResult<*>) {
        if (result.isSuccess) {
            viewDelegate.hideLoading()
            when (auditStatus) {
                3 -> viewDelegate.showToast("开放成功")
                1 -> viewDelegate.showToast("关闭成功")
            }
            // Other screens reload on this event. While registered, this activity also receives
            // it, so onStringEvent asks for the detail as well.
            EventBus.getDefault().post("EMP_ZHIWEI_REFRESH")
            loadJobDetail()
        } else {
            viewDelegate.hideLoading()
            viewDelegate.showToast(result.msg)
        }
    }
    
    /**
     * Status 2 opens the edit screen in mode 2. Otherwise, status 1 requests 3 (close) and any
     * other value requests 1. For example, a waiting posting at 3 sends closeOpenPosition(jobId,
     * 1).
     */
    private fun onOpenCloseClick(v: View) {
        if (auditStatus == 2) {
            // 审核不通过，重新填写
            EmpAddRoleBoss2Activity.start(this, null, jobItem, 2)
        } else {
            viewDelegate.showLoading(null)
            if (auditStatus == 1) {
                employmentVM.closeOpenPosition(jobId, 3)
            } else {
                employmentVM.closeOpenPosition(jobId, 1)
            }
        }
    }
    
    private fun onEditClick(v: View) {
        EmpAddRoleBoss2Activity.start(this, null, jobItem, 2)
    }
    
    private fun onTagClick(v: View) {
    }
    
    /**
     * Each forwarding call is guarded because initMap may not have run yet.
     */
    override fun onResume() {
        super.onResume()
        if (::mapView.isInitialized) mapView.onResume()
    }
    
    override fun onPause() {
        super.onPause()
        if (::mapView.isInitialized) mapView.onPause()
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mapView.isInitialized) mapView.onSaveInstanceState(outState)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        if (::mapView.isInitialized) mapView.onDestroy()
        // Registration lasts from onStart to onDestroy, so events still arrive while the activity
        // is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    
    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and registering twice makes EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(event: String) {
        when (event) {
            "EMP_ZHIWEI_DELETE" -> finish()
            "EMP_ZHIWEI_REFRESH" -> loadJobDetail()
        }
    }
}
