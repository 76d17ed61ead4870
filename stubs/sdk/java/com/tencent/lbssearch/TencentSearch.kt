// Stand-in for Tencent LBS search (com.tencent.lbssearch.TencentSearch) over stubs/sdk/places.json; answers (status 200) on the main thread.
package com.tencent.lbssearch

import android.content.Context
import com.tencent.lbssearch.`object`.result.DistrictResultObject
import com.tencent.lbssearch.`object`.result.ExploreResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import stubs.sdk.Places

class TencentSearch(context: Context) {
    /** The areas under the area [id]; 0 gives the provinces. A municipality's children are its districts. */
    fun getDistrictChildren(id: Int, listener: HttpResponseListener<DistrictResultObject>) {
        val areas = Places.children(if (id == 0) "" else id.toString())
            .map { DistrictResultObject.DistrictResult(it.code.toInt(), it.name, it.fullname, LatLng(it.lat, it.lon)) }
        Places.post { listener.onSuccess(200, DistrictResultObject(areas)) }
    }

    /** Places within [radius] metres of [center] whose name or address holds [keyword] (all when empty), nearest first. */
    fun explore(center: LatLng, radius: Int, keyword: String, listener: HttpResponseListener<ExploreResultObject>) {
        val found = Places.search(keyword, "", null, false, center.latitude to center.longitude, radius)
            .map { ExploreResultObject.SearchResultData(it.name, it.address) }
        Places.post { listener.onSuccess(200, ExploreResultObject(found)) }
    }

    /** Places whose name or address holds [keyword], those in [region] (a city name) first. */
    fun suggestion(keyword: String, region: String, listener: HttpResponseListener<SuggestionResultObject>) {
        val found = Places.search(keyword, "", region, false)
            .map { SuggestionResultObject.SuggestionData(it.name, it.address) }
        Places.post { listener.onSuccess(200, SuggestionResultObject(found)) }
    }
}
