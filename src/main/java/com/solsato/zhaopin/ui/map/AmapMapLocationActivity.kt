/*
 * Lets the user pick a place on an AMap map and posts the chosen ChoosePositionItem on the default
 * EventBus before finishing. On start it centres on a default city, asks for location permission
 * and, once permission is granted and the system location switch is on, takes a single location
 * fix. Every fix, fallback or finished camera pan runs a 2 km nearby POI search and a reverse
 * geocode; the reverse geocode refreshes the shown area name and the city used by later searches.
 * Typing in the search box starts a debounced keyword POI search that falls back to input tips,
 * and all result lists go to the delegate. confirmSelection fills in missing coordinates or region
 * fields by geocoding before posting, while the firstLocation, openingSettings and searchExpanded
 * flags carry state between lifecycle callbacks, listeners and dialogs.
 */
package com.solsato.zhaopin.ui.map

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.util.PermissionRemindDialog
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity itself receives permission results, location fixes, nearby POI results,
 * reverse-geocode results and input tips. Keyword POI searches and confirmSelection register their
 * own listeners, so their callbacks never reach the overrides below.
 */
class AmapMapLocationActivity :
    BaseActivity<AmapMapLocationDelegate>(),
    EasyPermissions.PermissionCallbacks,
    AMapLocationListener,
    PoiSearch.OnPoiSearchListener,
    GeocodeSearch.OnGeocodeSearchListener,
    Inputtips.InputtipsListener {

    companion object {
        /**
         * Launches the screen from any Context and passes type as the "type" extra.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, AmapMapLocationActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private lateinit var mapView: MapView
    private lateinit var aMap: AMap
    private var locationClient: AMapLocationClient? = null
    private var permissionDialog: PermissionRemindDialog? = null
    /**
     * True while the search layout replaces the title layout; the search box focus and click
     * handlers set it, and onBackPressed clears it.
     */
    private var searchExpanded = false
    /**
     * Starts true and is cleared by the first run of locateDefaultCity or the first successful
     * fix. While it is true, finished camera pans are ignored.
     */
    private var firstLocation = true
    /**
     * The area name is the text shown in cityText, and currentCity is the city passed to keyword,
     * nearby and geocode queries. Both start as the default city and are replaced by fixes,
     * reverse geocodes and the city picker.
     */
    private var currentAreaName: String? = "苏州"
    private var currentCity: String? = "苏州市"
    private var currentLatLng: LatLng? = null
    private var savedInstanceState: Bundle? = null

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Bound to the main dispatcher, so the delayed searchKeyword call runs on the main thread,
     * where it touches views; onDestroy cancels the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var searchJob: Job? = null

    /**
     * 搜索延迟时间（毫秒）- 防抖机制
     * 用户停止输入多少毫秒后才真正发起搜索
     */
    private val SEARCH_DELAY_MS = 500L
    /**
     * Request code for the city picker; onActivityResult ignores results carrying any other code.
     */
    private val REQ_CODE_CITY = 1001

    override fun getDelegateClass(): Class<AmapMapLocationDelegate> =
        AmapMapLocationDelegate::class.java

    /**
     * The order matters: the map must exist before setupMap touches aMap, and the default city is
     * shown before any permission or location step, so the map has content even if the user never
     * grants permission.
     */
    override fun initPage() {
        setHeaderVisible(false)
        // 初始化SDK
        MapSdkInitializer.initSdk(this)
        mapView = viewDelegate.viewBinding.mapView
        // Uses the bundle that onCreate stored before super.onCreate, and must run before
        // mapView.map is read.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        setupMap()
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            startLocationIfEnabled()
        } else {
            // 没有定位权限：先显示定位权限提示弹窗，再触发系统权限申请
            permissionDialog = PermissionRemindDialog.newInstance().apply {
                setContent(
                    "定位权限使用说明\n" +
                        "用于获取您当前位置，以便显示在地图上，方便您选择地点"
                )
                show(supportFragmentManager, "PermissionRemindDialog")
            }
            // Shown together with the explanation dialog; the answer arrives in
            // onRequestPermissionsResult, which dismisses that dialog and forwards the result to
            // EasyPermissions.
            EasyPermissions.requestPermissions(
                this,
                "必要的权限",
                0,
                *locationPermissions
            )
        }
        // Registered after setupMap has already cleared firstLocation, so from here on every
        // finished pan triggers a new nearby search and reverse geocode.
        setupCameraListener()
        bindSearchViews()
    }

    /**
     * Hides the zoom buttons, keeps the compass and the my-location button, and draws the location
     * marker with a transparent accuracy circle.
     */
    private fun setupMap() {
        val uiSettings = aMap.uiSettings
        // 关闭地图缩放控件（+ -按钮）
        uiSettings.setZoomControlsEnabled(false)
        // 保留指南针
        uiSettings.setCompassEnabled(true)
        // 显示回到定位点的按钮
        uiSettings.setMyLocationButtonEnabled(true)
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5) // 设置定位蓝点的展示模式
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        aMap.setMyLocationStyle(myLocationStyle)
        aMap.isMyLocationEnabled = true
        // forcePan bypasses the firstLocation guard, so the camera always starts on the default
        // city; this call also clears firstLocation.
        locateDefaultCity(forcePan = true)
    }

    /**
     * Requires permission to have been granted already; it is reached from initPage and
     * onPermissionsGranted only in that case.
     */
    private fun startLocationIfEnabled() {
        // 检测定位服务是否开启
        if (isLocationEnabled()) {
            startLocation()
        } else {
            showLocationDisabledDialog()
        }
    }

    /**
     * 检测定位服务是否开启（系统定位开关）
     */
    private fun isLocationEnabled(): Boolean {
        // Counts location as on when either the GPS or the network provider is enabled; a device
        // with only network location still passes.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    /**
     * 显示定位服务未开启提示框
     */
    private fun showLocationDisabledDialog() {
        // The positive button sets openingSettings before leaving, so onResume retries
        // startLocation when the user comes back with the switch turned on.
        AlertDialog.Builder(this)
            .setTitle("开启定位功能")
            .setMessage("检测到您未开启定位功能，位置获取失败，请前往开启。")
            .setPositiveButton("去开启") { _, _ ->
                openingSettings = true
                val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }


    private fun startLocation() {
        try {
            // 初始化SDK（确保在使用前初始化）
            MapSdkInitializer.initSdk(this)
            // 销毁旧的定位客户端并重新创建
            locationClient?.onDestroy()
            // Any earlier client is destroyed first, so calls from initPage, onPermissionsGranted
            // and onResume never leave two clients delivering fixes.
            locationClient = AMapLocationClient(applicationContext)
            // 配置定位选项
            val option = AMapLocationClientOption()
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // Requests a single fix. Together with setOnceLocationLatest, the client reports one
            // recent result to onLocationChanged rather than a stream of updates.
            option.setOnceLocation(true)
            option.setOnceLocationLatest(true)
            option.setNeedAddress(true)
            option.setWifiScan(true)
            // The HTTP timeout is 30000 ms, which is 30 seconds.
            option.setHttpTimeOut(30000)
            option.setLocationCacheEnable(true)
            locationClient?.setLocationOption(option)
            locationClient?.setLocationListener(this)
            locationClient?.startLocation()
        } catch (e: Exception) {
            Log.e("AmapMapLocation", "initLocation error", e)
            // Construction or start failures fall back to locateDefaultCity without forcePan, so
            // its firstLocation guard decides whether the camera moves.
            locateDefaultCity()
        }
    }


    /**
     * A successful fix updates the area, city and camera, then starts the same nearby search and
     * reverse geocode that a camera pan would. Any other error code goes to the default-city
     * fallback. The client is stopped in both branches.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null && amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
            val latLng = LatLng(amapLocation.latitude, amapLocation.longitude)
            currentLatLng = latLng
            // The district is shown when present and the city otherwise; the later reverse geocode
            // can replace both values.
            currentAreaName = amapLocation.district ?: amapLocation.city
            currentCity = amapLocation.city
            // Clearing the flag lets later camera pans drive the searches.
            firstLocation = false
            viewDelegate.viewBinding.cityText.setText(currentAreaName)
            // 移动地图到定位位置
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            // 搜索附近POI
            searchNearbyPois(latLng)
            // 反向地理编码获取地址
            reverseGeocode(latLng)
            // 停止定位
            locationClient?.stopLocation()
        } else {
            // errorCode and errorInfo are read with safe calls, so a null location logs "null"
            // instead of throwing.
            Log.e(
                "AmapMapLocation",
                "定位失败 code=${amapLocation?.errorCode} info=${amapLocation?.errorInfo}"
            )
            // 定位失败时，使用默认城市（苏州）
            locateDefaultCity()
            // 停止定位客户端
            locationClient?.stopLocation()
        }
    }

    /**
     * 定位失败时，使用默认城市（苏州）
     * 苏州坐标：北纬31°18′, 东经120°35′
     */
    private fun locateDefaultCity(forcePan: Boolean = false) {
        // Without forcePan this runs only while firstLocation is still true; once any run or
        // successful fix has cleared the flag, later calls return at once and leave the map where
        // it is.
        if (!firstLocation && !forcePan) return

        if (firstLocation) {
            firstLocation = false
        }

        // Resets area, city and camera to the default location at zoom 15, then refreshes the
        // nearby list and reverse geocode for that point.
        val latLng = LatLngUtils.getDefaultLocation()
        currentLatLng = latLng
        currentAreaName = "苏州"
        currentCity = "苏州市"
        viewDelegate.viewBinding.cityText.setText(currentAreaName)
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        searchNearbyPois(latLng)
        reverseGeocode(latLng)
    }


    private fun setupCameraListener() {
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                // 地图移动中，不处理
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // Uses the final camera target, so a pan produces one nearby search and one
                // reverse geocode instead of one per intermediate frame.
                if (cameraPosition != null && !firstLocation) {
                    currentLatLng = cameraPosition.target
                    // 地图移动结束，搜索附近POI地点列表
                    searchNearbyPois(cameraPosition.target)
                    reverseGeocode(cameraPosition.target)
                }
            }
        })
    }


    private fun bindSearchViews() {
        // 搜索框获取焦点 - 展开搜索布局
        viewDelegate.viewBinding.searchEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !isSearchExpanded()) {
                // Expands the layout only when focus arrives while the search is collapsed;
                // repeated focus changes while expanded do nothing.
                setSearchExpanded(true)
                // 隐藏标题布局，显示搜索布局
                viewDelegate.viewBinding.titleLayout.visibility = View.GONE
                viewDelegate.viewBinding.searchLayout.visibility = View.VISIBLE
            }
        }

        // 搜索框点击事件 - 展开搜索布局
        viewDelegate.viewBinding.searchEdit.setOnClickListener(
            View.OnClickListener {
                // 如果搜索布局未展开，则展开它
                if (!isSearchExpanded()) {
                    // Needed next to the focus listener because, after onBackPressed collapses the
                    // layout, the field can still hold focus, and a tap then fires no focus
                    // change.
                    setSearchExpanded(true)
                    // 隐藏标题布局，显示搜索布局
                    viewDelegate.viewBinding.titleLayout.visibility = View.GONE
                    viewDelegate.viewBinding.searchLayout.visibility = View.VISIBLE
                }
            }
        )
        // 搜索框文本变化监听（带防抖机制）
        viewDelegate.viewBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit cancels the pending job. For example, typing a, ab and abc within 500 ms
            // searches only for abc. Whitespace-only input counts as empty.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()?.trim().orEmpty()

                // 取消之前的搜索任务（防抖机制）
                searchJob?.cancel()

                if (keyword.isNotEmpty()) {
                    // 延迟搜索，避免每次输入都调用接口
                    searchJob = coroutineScope.launch {
                        delay(SEARCH_DELAY_MS)
                        searchKeyword(keyword)
                    }
                } else {
                    // 清空搜索关键词和结果
                    viewDelegate.getSearchModel().setKeyword("")
                    // Clearing happens immediately rather than after the delay, and any late
                    // input-tips callback sees the empty box and is dropped.
                    viewDelegate.getSearchModel().setTips(null)
                }

                // 根据输入内容控制叉号的显示/隐藏
                viewDelegate.viewBinding.clearButton.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        // 清空按钮点击事件 - 清空输入框
        viewDelegate.setOnClickListener(View.OnClickListener {
            viewDelegate.viewBinding.searchEdit.setText("")
        }, com.solsato.zhaopin.R.id.ivClear)

        // 城市选择点击事件 - 跳转到城市选择界面
        viewDelegate.setOnClickListener(View.OnClickListener {
            // The picked place returns through onActivityResult under REQ_CODE_CITY.
            val intent = Intent(this, MapCityChooseActivity2::class.java)
            startActivityForResult(intent, REQ_CODE_CITY)
        }, com.solsato.zhaopin.R.id.cityText)
    }

    /**
     * Stores the keyword in the search model, then runs one page of up to 20 POIs; failures or an
     * empty page fall back to input tips.
     */
    private fun searchKeyword(keyword: String) {
        // 搜索时去掉城市名中的“市”
        MapSdkInitializer.initSdk(this)
        viewDelegate.getSearchModel().setKeyword(keyword)
        // Removes every occurrence of 市, so 苏州市 becomes 苏州; a null city searches with an empty
        // city string.
        val cityForSearch = currentCity?.replace("市", "") ?: ""
        val query = PoiSearch.Query(keyword, "", cityForSearch)
        query.pageSize = 20
        query.pageNum = 1
        // With cityLimit off, results are not restricted to cityForSearch; the city only biases
        // them.
        query.cityLimit = false

        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // 若输入框已不是该关键词，忽略结果（避免清空或改词后仍显示旧结果）
                if (viewDelegate.viewBinding.searchEdit.text.toString().trim() != keyword) {
                    return
                }
                // 1000 is the AMap search success code. A failure shows a toast and still tries
                // input tips for the same keyword and city.
                if (rCode != 1000) {
                    Log.e("AmapMapLocation", "关键词POI搜索失败 rCode=$rCode")
                    showSearchError(rCode)
                    // POI 搜索失败时降级使用输入提示
                    requestInputTips(keyword, cityForSearch)
                    return
                }

                val poiList = result?.pois ?: emptyList()
                val choose = poiList.map { convertPoiItem(it) }
                // An empty POI page also falls back to input tips, so the user sees suggestions
                // instead of a blank list.
                if (choose.isEmpty()) {
                    // 降级使用输入提示
                    requestInputTips(keyword, cityForSearch)
                } else {
                    viewDelegate.showSearchResults(choose)
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Results come back to this activity's onGetInputtips, which applies its own empty-box check.
     */
    private fun requestInputTips(keyword: String, city: String) {
        val query = InputtipsQuery(keyword, city)
        query.cityLimit = false
        val inputTips = Inputtips(this, query)
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()
    }


    private fun searchNearbyPois(latLng: LatLng) {
        MapSdkInitializer.initSdk(this)
        // Searches by category only, with no keyword, inside the current city. The categories are
        // separated by |.
        val query = PoiSearch.Query("", "餐饮服务|商务住宅|生活服务|公司企业|交通设施", currentCity)
        query.pageSize = 20
        query.pageNum = 1

        val poiSearch = PoiSearch(this, query)
        // The bound is a 2000 m circle around latLng, so each nearby list reflects the point the
        // camera stopped on.
        poiSearch.bound = PoiSearch.SearchBound(
            com.amap.api.services.core.LatLonPoint(latLng.latitude, latLng.longitude),
            2000
        ) // 2公里范围

        // Passes the activity as listener, so only nearby searches reach the onPoiSearched
        // override below.
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    /**
     * Handles nearby results only and replaces the delegate's nearby list.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode != 1000) {
            Log.e("AmapMapLocation", "周边搜索失败 rCode=$rCode")
            showSearchError(rCode)
            return
        }
        // A success code with a null result returns silently and keeps the previous nearby list.
        val poiList = result?.pois ?: return
        val nearbyList = poiList.map { convertPoiItem(it) }
        viewDelegate.showNearbyResults(nearbyList)
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}

    /**
     * Each tip becomes a ChoosePositionItem. The province is left empty and the city comes from
     * currentCity, so confirmSelection later geocodes to fill the province.
     */
    override fun onGetInputtips(result: MutableList<Tip>?, rCode: Int) {
        if (rCode != 1000) {
            Log.e("AmapMapLocation", "输入提示失败 rCode=$rCode")
            showSearchError(rCode)
            return
        }
        // 若输入框已被清空，忽略晚到的输入提示，确保删除整个词后 UI 不再显示结果
        if (viewDelegate.viewBinding.searchEdit.text.toString().trim().isEmpty()) {
            return
        }
        val tips = result ?: emptyList()
        if (tips.isEmpty()) {
            Toast.makeText(this, "未找到相关地址", Toast.LENGTH_SHORT).show()
            viewDelegate.showSearchResults(emptyList())
            return
        }
        val chooseList = tips.map { tip ->
            ChoosePositionItem().apply {
                title = tip.name
                // The address falls back from the tip address to its district and then to its
                // name, so the row always shows some secondary text.
                address = if (!TextUtils.isEmpty(tip.address)) tip.address else if (!TextUtils.isEmpty(tip.district)) tip.district else tip.name
                // Tips without a point leave lat and lon untouched, and confirmSelection then
                // takes its geocoding path.
                tip.point?.let {
                    lat = it.latitude.toString()
                    lon = it.longitude.toString()
                }
                adCode = tip.adcode ?: ""
                province = ""
                city = currentCity ?: ""
                area = tip.district ?: ""
            }
        }
        viewDelegate.showSearchResults(chooseList)
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        val regeocodeAddress = result?.regeocodeAddress
        if (rCode == 1000 && regeocodeAddress != null) {
            // A successful reverse geocode replaces currentAreaName and currentCity. Every
            // finished pan can therefore change the city used by later keyword and nearby
            // searches.
            currentAreaName = regeocodeAddress.district ?: regeocodeAddress.city
            currentCity = regeocodeAddress.city
            viewDelegate.viewBinding.cityText.setText(currentAreaName)
        }
    }

    /**
     * Reverse-geocodes within 200 of the point, using AMap coordinates. Several requests can be in
     * flight, and whichever answers last sets the displayed area.
     */
    private fun reverseGeocode(latLng: LatLng) {
        val geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(this)
        val query = RegeocodeQuery(
            com.amap.api.services.core.LatLonPoint(latLng.latitude, latLng.longitude),
            200f,
            GeocodeSearch.AMAP
        )
        geocodeSearch.getFromLocationAsyn(query)
    }

    /**
     * The bundle is stored before super.onCreate runs, so this field already holds it whenever
     * initPage passes it to mapView.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 保存状态，供 MapView.onCreate 使用
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the check, so ordinary later resumes do not restart location.
        // Only the system location switch is tested here.
        if (openingSettings) {
            openingSettings = false
            if (isLocationEnabled()) {
                startLocation()
            }
        }
        // Forwards the lifecycle to MapView, as done in onPause, onSaveInstanceState and
        // onDestroy.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消所有协程
        coroutineScope.cancel()
        // Nulling the client means a later startLocation creates a fresh client instead of reusing
        // a destroyed one.
        locationClient?.onDestroy()
        locationClient = null
        mapView.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Dismisses the explanation dialog shown in initPage, whatever the answer was.
        permissionDialog?.dismiss()
        // This hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A plain denial does nothing, so the map stays on the default city; only a permanent denial
     * offers the settings dialog.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // 检查用户是否拒绝了永久权限（勾选了"不再询问"）
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDeniedDialog()
        }
    }

    /**
     * Also checks the system location switch before starting.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        startLocationIfEnabled()
    }

    /**
     * Set just before opening system or app settings; onResume reads and clears it to retry
     * location once.
     */
    private var openingSettings = false

    /**
     * Not cancelable, so it can only be left through one of its two buttons.
     */
    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setTitle("需要定位权限")
            .setMessage("您已永久拒绝定位权限，需手动前往设置开启")
            .setCancelable(false)
            .setPositiveButton("去设置") { _, _ ->
                openAppSettings()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun openAppSettings() {
        openingSettings = true
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Opens the app-details settings page for this package; the positive button reaches here
        // through openAppSettings, which also sets openingSettings.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Back first collapses an open search layout, and only a second back leaves the screen.
     */
    override fun onBackPressed() {
        if (isSearchExpanded()) {
            setSearchExpanded(false)
            // 显示标题布局，隐藏搜索布局
            viewDelegate.viewBinding.titleLayout.visibility = View.VISIBLE
            viewDelegate.viewBinding.searchLayout.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }
    fun isSearchExpanded() = searchExpanded
    fun setSearchExpanded(value: Boolean) {
        searchExpanded = value
    }

    /**
     * Maps a PoiItem to a list row; the snippet falls back to the title when the POI has none.
     */
    private fun convertPoiItem(poi: PoiItem): ChoosePositionItem {
        return ChoosePositionItem().apply {
            title = poi.title
            address = poi.snippet ?: poi.title
            // Missing coordinates become empty strings, which confirmSelection treats as no
            // coordinates and resolves by geocoding the address.
            lat = poi.latLonPoint?.latitude?.toString() ?: ""
            lon = poi.latLonPoint?.longitude?.toString() ?: ""
            adCode = poi.adCode ?: ""
            province = poi.provinceName ?: ""
            city = poi.cityName ?: ""
            area = if (!TextUtils.isEmpty(poi.adName)) poi.adName else "\u3164"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early unless the city picker finished with RESULT_OK.
        if (resultCode != Activity.RESULT_OK || requestCode != REQ_CODE_CITY) return
        // The picker returns a LatLng parcelable plus display-name and city strings under the keys
        // defined by MapLocationActivity.
        val loc = data?.getParcelableExtra<com.tencent.tencentmap.mapsdk.maps.model.LatLng>(
            MapLocationActivity.latLngKey()
        )
        loc?.let {
            val gcj = LatLng(it.latitude, it.longitude)
            currentLatLng = gcj
            currentAreaName = data?.getStringExtra(MapLocationActivity.displayNameKey())
            currentCity = data?.getStringExtra(MapLocationActivity.cityKey())
            viewDelegate.viewBinding.cityText.setText(currentAreaName)
            // Updates the shown area, the search city and the camera; no search is started here
            // directly.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gcj, 15f))
        }
    }

    /**
     * Logs the code and shows a generic retry toast, since the raw code is not shown to the user.
     */
    private fun showSearchError(rCode: Int) {
        Log.e("AmapMapLocation", "搜索失败 rCode=$rCode")
        Toast.makeText(this, "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Fills only blank fields from the reverse-geocode address, and also replaces a placeholder
     * area. On failure the item is left unchanged, and the caller still posts it.
     */
    private fun fillChoosePosition(item: ChoosePositionItem, result: RegeocodeResult?, rCode: Int) {
        val regeocodeAddress = result?.regeocodeAddress
        if (rCode == 1000 && regeocodeAddress != null) {
            if (TextUtils.isEmpty(item.province)) {
                item.province = regeocodeAddress.province ?: ""
            }
            if (TextUtils.isEmpty(item.city)) {
                item.city = regeocodeAddress.city ?: ""
            }
            if (TextUtils.isEmpty(item.area) || item.area == "\u3164") {
                item.area = if (!TextUtils.isEmpty(regeocodeAddress.district)) regeocodeAddress.district else "\u3164"
            }
            if (TextUtils.isEmpty(item.adCode)) {
                item.adCode = regeocodeAddress.adCode ?: ""
            }
        }
    }

    /**
     * Used by confirmSelection for items without coordinates; it holds the item and the activity
     * so it can post the result and finish.
     */
    private class PositionGeocodeListener(
        private val item: ChoosePositionItem,
        private val activity: AmapMapLocationActivity
    ) : GeocodeSearch.OnGeocodeSearchListener {
        override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            if (rCode == 1000) {
                val list = result?.geocodeAddressList
                if (!list.isNullOrEmpty()) {
                    // Only the first match is used. Its coordinates always overwrite lat and lon,
                    // while region fields are filled only when blank or placeholder.
                    val addr = list[0]
                    item.lat = addr.latLonPoint?.latitude?.toString() ?: ""
                    item.lon = addr.latLonPoint?.longitude?.toString() ?: ""
                    if (TextUtils.isEmpty(item.province)) item.province = addr.province ?: ""
                    if (TextUtils.isEmpty(item.city)) item.city = addr.city ?: ""
                    if (TextUtils.isEmpty(item.area) || item.area == "\u3164") {
                        item.area = if (!TextUtils.isEmpty(addr.district)) addr.district else "\u3164"
                    }
                    if (TextUtils.isEmpty(item.adCode)) item.adCode = addr.adcode ?: ""
                    EventBus.getDefault().post(item)
                    activity.finish()
                    return
                }
            }
            // Reached on any error code and also on success with no matches; in that case the
            // toast is logged with code 1000 and the screen stays open.
            activity.showSearchError(rCode)
        }

        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {}
    }

    /**
     * Decides among three paths: post at once, reverse-geocode and then post, or forward-geocode
     * by name and then post. Every path that posts also finishes the activity.
     */
    fun confirmSelection(item: ChoosePositionItem) {
        MapSdkInitializer.initSdk(this)
        val lat = item.lat.toDoubleOrNull()
        val lon = item.lon.toDoubleOrNull()
        // Both lat and lon must parse as doubles; an empty or non-numeric string sends the item to
        // the name-geocoding path.
        if (lat != null && lon != null) {
            // 若已填齐省市，直接返回
            if (!TextUtils.isEmpty(item.province) && !TextUtils.isEmpty(item.city)) {
                EventBus.getDefault().post(item)
                finish()
                return
            }
            // 逆地理补齐省市区/ adcode
            val geocodeSearch = GeocodeSearch(this)
            geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    fillChoosePosition(item, result, rCode)
                    // Posts and finishes even when the reverse geocode failed, so the item may
                    // still lack its province or city.
                    EventBus.getDefault().post(item)
                    finish()
                }
            })
            val query = RegeocodeQuery(com.amap.api.services.core.LatLonPoint(lat, lon), 200f, GeocodeSearch.AMAP)
            geocodeSearch.getFromLocationAsyn(query)
            return
        }

        // 无坐标时尝试地理编码
        val address = listOf(item.address, item.title)
            .filter { !TextUtils.isEmpty(it) }
            .joinToString("")
            .ifEmpty { item.title ?: "" }
        // The query joins the non-empty address and title, so an address of X路1号 and a title of
        // Y大厦 give X路1号Y大厦; when both are empty, the toast is shown.
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "该地点坐标无效", Toast.LENGTH_SHORT).show()
            return
        }
        val geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(PositionGeocodeListener(item, this))
        // The city narrows the geocode; a null currentCity passes an empty string.
        val query = GeocodeQuery(address, currentCity ?: "")
        geocodeSearch.getFromLocationNameAsyn(query)
    }
}
