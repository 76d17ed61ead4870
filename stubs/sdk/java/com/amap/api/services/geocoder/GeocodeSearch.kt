// Stand-in for AMap's geocoding (com.amap.api.services.geocoder): name -> point and point -> district over stubs/sdk/places.json.
package com.amap.api.services.geocoder

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import stubs.sdk.Places

class GeocodeSearch(context: Context) {
    companion object {
        const val AMAP = "autonavi"
    }

    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    /** The district of the place nearest to the point; code 1000. */
    fun getFromLocationAsyn(query: RegeocodeQuery) {
        val adCode = Places.nearest(query.point.latitude, query.point.longitude)
        val names = Places.names(adCode)
        val result = RegeocodeResult(RegeocodeAddress(names.province, names.city, names.district, adCode))
        // The code is always 1000, AMap's success code, in this stub; AMap answers with other
        // codes on failure.
        Places.post { listener?.onRegeocodeSearched(result, 1000) }
    }

    /** The places that the name names, those in the query's city first; code 1000 (an empty list when none). */
    fun getFromLocationNameAsyn(query: GeocodeQuery) {
        val found = Places.geocode(query.locationName, query.city).map {
            val names = Places.names(it.adcode)
            GeocodeAddress(LatLonPoint(it.lat, it.lon), names.province, names.city, names.district, it.adcode)
        }
        val result = GeocodeResult(found)
        Places.post { listener?.onGeocodeSearched(result, 1000) }
    }

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(result: GeocodeResult?, rCode: Int)
    }
}

/**
 * Radius and latLonType are accepted but ignored in this stub, unlike AMap, which uses them to
 * bound and read the point.
 */
class RegeocodeQuery(internal val point: LatLonPoint, radius: Float, latLonType: String)

class GeocodeQuery(internal val locationName: String, internal val city: String)

class RegeocodeResult internal constructor(val regeocodeAddress: RegeocodeAddress)

class RegeocodeAddress internal constructor(val province: String, val city: String, val district: String, val adCode: String)

class GeocodeResult internal constructor(val geocodeAddressList: List<GeocodeAddress>)

class GeocodeAddress internal constructor(
    val latLonPoint: LatLonPoint,
    val province: String,
    val city: String,
    val district: String,
    val adcode: String
)
