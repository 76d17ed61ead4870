// Stand-in for AMap's location SDK (com.amap.api.location): the device's fix comes from the system property
// amap.location, "lat,lon" (default a point in Suzhou Industrial Park), or an error code (e.g. "12") for a failure.
package com.amap.api.location

import android.content.Context
import stubs.sdk.Places

class AMapLocationClient(context: Context) {
    companion object {
        fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}
        fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
        fun setApiKey(key: String) {}
    }

    private var listener: AMapLocationListener? = null
    private var started = false

    fun setLocationOption(option: AMapLocationClientOption) {}

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    /** Reports one fix (or failure) on the main thread, unless stopped first. */
    fun startLocation() {
        val setting = System.getProperty("amap.location") ?: "31.3190,120.6730"
        val point = setting.split(',')
        val location = if (point.size == 2) {
            val lat = point[0].trim().toDouble()
            val lon = point[1].trim().toDouble()
            val names = Places.names(Places.nearest(lat, lon))
            AMapLocation(lat, lon, AMapLocation.LOCATION_SUCCESS, "success", names.city, names.district)
        } else {
            AMapLocation(0.0, 0.0, setting.trim().toInt(), "定位失败", null, null)
        }
        started = true
        Places.post { if (started) listener?.onLocationChanged(location) }
    }

    fun stopLocation() {
        started = false
    }

    fun onDestroy() {
        started = false
        listener = null
    }
}

class AMapLocation internal constructor(
    val latitude: Double,
    val longitude: Double,
    val errorCode: Int,
    val errorInfo: String,
    val city: String?,
    val district: String?
) {
    companion object {
        const val LOCATION_SUCCESS = 0
    }
}

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

/** The options do not change the stand-in's one fix. */
class AMapLocationClientOption {
    enum class AMapLocationMode { Hight_Accuracy }

    fun setLocationMode(mode: AMapLocationMode) = this
    fun setOnceLocation(once: Boolean) = this
    fun setOnceLocationLatest(latest: Boolean) = this
    fun setNeedAddress(need: Boolean) = this
    fun setWifiScan(scan: Boolean) = this
    fun setHttpTimeOut(timeout: Long) = this
    fun setLocationCacheEnable(enable: Boolean) = this
}
