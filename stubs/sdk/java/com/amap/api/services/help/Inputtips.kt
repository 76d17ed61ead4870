// Stand-in for AMap's input tips (com.amap.api.services.help): tips from the places of stubs/sdk/places.json.
package com.amap.api.services.help

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import stubs.sdk.Places

class InputtipsQuery(internal val keyword: String, internal val city: String) {
    var cityLimit = false
}

class Inputtips(context: Context, private val query: InputtipsQuery) {
    private var listener: InputtipsListener? = null

    fun setInputtipsListener(listener: InputtipsListener?) {
        this.listener = listener
    }

    /** Places whose name, address or district (as "江苏省苏州市姑苏区") holds the keyword, those in the city first (or only); code 1000. */
    fun requestInputtipsAsyn() {
        val tips = Places.search("", "", query.city, query.cityLimit).map { Tip(it) }
            .filter { listOf(it.name, it.address, it.district).any { s -> s.contains(query.keyword) } }.toMutableList()
        Places.post { listener?.onGetInputtips(tips, 1000) }
    }

    interface InputtipsListener {
        fun onGetInputtips(result: MutableList<Tip>?, rCode: Int)
    }
}

class Tip internal constructor(poi: Places.Poi) {
    val name = poi.name
    val address = poi.address
    /** Province, city and district in one, as "江苏省苏州市姑苏区". */
    val district = Places.names(poi.adcode).let { it.province.takeIf { p -> p != it.city }.orEmpty() + it.city + it.district }
    val point: LatLonPoint? = LatLonPoint(poi.lat, poi.lon)
    val adcode = poi.adcode
}
