// Stand-in for AMap's search SDK core (com.amap.api.services.core): settings, points and the places found.
package com.amap.api.services.core

import android.content.Context
import stubs.sdk.Places

class ServiceSettings private constructor() {
    companion object {
        private val instance = ServiceSettings()

        fun getInstance() = instance
        fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}
        fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
    }

    /**
     * The key is ignored in this stub, unlike AMap, which uses it for later searches.
     */
    fun setApiKey(key: String) {}
}

class LatLonPoint(val latitude: Double, val longitude: Double)

class PoiItem internal constructor(poi: Places.Poi) {
    private val names = Places.names(poi.adcode)
    val title = poi.name
    val snippet = poi.address
    val latLonPoint = LatLonPoint(poi.lat, poi.lon)
    val adCode = poi.adcode
    val provinceName = names.province
    val cityName = names.city
    val adName = names.district
}
