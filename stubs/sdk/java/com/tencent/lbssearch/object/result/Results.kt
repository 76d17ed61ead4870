// Stand-in for Tencent LBS search results (com.tencent.lbssearch.object.result): areas, nearby places and suggestions.
package com.tencent.lbssearch.`object`.result

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class DistrictResultObject internal constructor(val result: List<DistrictResult>) {
    class DistrictResult internal constructor(val id: Int, val name: String, val fullname: String, val latLng: LatLng)
}

class ExploreResultObject internal constructor(val data: List<SearchResultData>) {
    class SearchResultData internal constructor(val title: String, val address: String)
}

class SuggestionResultObject internal constructor(val data: List<SuggestionData>) {
    class SuggestionData internal constructor(val title: String, val address: String)
}
