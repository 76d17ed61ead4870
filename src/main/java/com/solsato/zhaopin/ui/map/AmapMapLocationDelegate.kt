/*
 * Binds the map location screen's two lists and sends a tapped row back to the hosting activity.
 * setupViews gives each RecyclerView a vertical LinearLayoutManager and its adapter. It then wires
 * both adapters' clicks to the host's confirmSelection with the tapped item. The host fills the
 * lists through showNearbyResults, showSearchResults and the SearchModel. SearchModel writes into
 * the same search adapter as showSearchResults, so whichever runs last decides what the search
 * list shows.
 */
package com.solsato.zhaopin.ui.map

import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.help.Tip
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.AmapLocationActivityBinding
import com.solsato.zhaopin.ui.map.adapter.AmapPoiAdapter
import com.solsato.zhaopin.ui.map.adapter.AmapSearchAdapter
import delegate.BaseDelegate

/** Views of AmapMapLocationActivity: the map, the nearby list and the search list; a tapped row is confirmed. */
class AmapMapLocationDelegate : BaseDelegate() {
    /**
     * Bound on first use from the first child of the root view, so it must not be read before that
     * view is inflated.
     */
    val viewBinding by lazy { AmapLocationActivityBinding.bind(getRootView().getChildAt(0)) }
    private val nearbyAdapter = AmapPoiAdapter(R.layout.map_addr_list_item)
    private val searchAdapter = AmapSearchAdapter(R.layout.map_addr_list_item)
    private val searchModel = SearchModel()

    override fun getLayoutId() = R.layout.amap_location_activity

    override fun setupViews() {
        super.setupViews()
        viewBinding.rvNearby.layoutManager = LinearLayoutManager(getActivity())
        viewBinding.rvNearby.adapter = nearbyAdapter
        viewBinding.rvSearch.layoutManager = LinearLayoutManager(getActivity())
        viewBinding.rvSearch.adapter = searchAdapter
        // The cast throws ClassCastException if this delegate is hosted by any other activity.
        val host = getActivity() as AmapMapLocationActivity
        nearbyAdapter.setOnItemClickListener { _, _, position -> host.confirmSelection(nearbyAdapter.getItem(position)) }
        searchAdapter.setOnItemClickListener { _, _, position -> host.confirmSelection(searchAdapter.getItem(position)) }
    }

    fun getSearchModel() = searchModel

    fun showSearchResults(list: List<ChoosePositionItem>) = searchAdapter.setList(list)

    fun showNearbyResults(list: List<ChoosePositionItem>) = nearbyAdapter.setList(list)

    /** The search box's state: the keyword that results highlight, and the input tips listed (null clears the list). */
    inner class SearchModel {
        fun setKeyword(keyword: String) = searchAdapter.setKeyword(keyword)

        // A null tip list is passed through as null and clears the list. Each tip fills only title
        // and address, so lat, lon and the area fields keep their empty defaults.
        fun setTips(tips: List<Tip>?) = searchAdapter.setList(tips?.map { ChoosePositionItem().apply { title = it.name; address = it.address } })
    }
}
