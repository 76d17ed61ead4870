// Stand-in for AMap's POI search (com.amap.api.services.poisearch): searches the places of stubs/sdk/places.json.
package com.amap.api.services.poisearch

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import stubs.sdk.Places

class PoiSearch(context: Context, private val query: Query) {
    var bound: SearchBound? = null
    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) {
        this.listener = listener
    }

    /** Keyword and category search, within the bound if set; answers one page with code 1000. */
    fun searchPOIAsyn() {
        val center = bound?.let { it.center.latitude to it.center.longitude }
        val found = Places.search(query.query, query.category, query.city, query.cityLimit, center, bound?.radius ?: 0)
        val page = found.drop((query.pageNum - 1) * query.pageSize).take(query.pageSize).map { PoiItem(it) }
        val result = PoiResult(ArrayList(page))
        // The answer is always code 1000, since nothing goes over the network, whereas AMap's
        // online search can also answer with its error codes, such as network or key failures.
        Places.post { listener?.onPoiSearched(result, 1000) }
    }

    class Query(internal val query: String, internal val category: String, internal val city: String?) {
        var pageSize = 20
        var pageNum = 1
        var cityLimit = false
    }

    class SearchBound(internal val center: LatLonPoint, internal val radius: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(item: PoiItem?, rCode: Int)
    }
}

class PoiResult internal constructor(val pois: ArrayList<PoiItem>)
