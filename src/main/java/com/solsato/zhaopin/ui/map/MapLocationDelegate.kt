/*
 * Drives the address-picking screen of MapLocationActivity. setupViews styles the title bar and
 * wires two RecyclerViews, one for nearby POIs and one for search suggestions; the activity then
 * fills them through showPoiList and showSearchList. Tapping an item in either list posts that
 * item on the default EventBus and finishes the activity, so subscribers receive the chosen place.
 * A back press first leaves search mode, hiding the keyboard and the search layout, and finishes
 * only when search mode is already off. Every getActivity() cast assumes the host is
 * MapLocationActivity.
 */
package com.solsato.zhaopin.ui.map

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.BaseDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.lbssearch.`object`.result.ExploreResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.MapLocationActivityBinding
import com.solsato.zhaopin.ui.map.adapter.MapSearchAdapter
import com.solsato.zhaopin.ui.map.adapter.PoiAdapter
import org.greenrobot.eventbus.EventBus
import util.KeyboardUtils

class MapLocationDelegate : BaseDelegate() {

    /**
     * The first read happens in setupViews, so the content layout must already be attached to the
     * root view by then.
     */
    private val binding: MapLocationActivityBinding by lazy {
        // 优先复用已有的 ViewBinding，否则调用 bind() 绑定内容布局的第一个子 View
        var viewBinding = getCachedBinding() as MapLocationActivityBinding?
        if (viewBinding == null) {
            // Binds the first child of the content layout, so that child must be the root of
            // map_location_activity or the bind call fails.
            viewBinding = MapLocationActivityBinding.bind(getRootView().getChildAt(0))
            // Storing the binding lets later binding reads reuse it instead of binding
            // again.
            setCachedBinding(viewBinding)
        }
        viewBinding
    }

    lateinit var poiAdapter: PoiAdapter
    lateinit var searchAdapter: MapSearchAdapter

    override fun getLayoutId(): Int = R.layout.map_location_activity

    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent))
        initStatusBar(getActivity())
        getRootView().setBackgroundResource(R.drawable.my_main_bg)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("选择地址")
        setBackIcon(R.drawable.back_icon)
        setOnBackClickListener { view ->
            onBackClick(view)
        }

        binding.rvPoi.layoutManager = LinearLayoutManager(getActivity())
        // The adapters are lateinit, so calling showPoiList or showSearchList before setupViews
        // throws.
        poiAdapter = PoiAdapter(R.layout.map_addr_list_item)
        // These local functions read the adapter fields only when a click happens, not when they
        // are defined, so searchAdapter can be assigned after them.
        fun onPoiItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val poi = poiAdapter.getItem(position)
            // The SDK's SearchResultData object itself is posted, so subscribers must listen for
            // that type; suggestion clicks post SuggestionData instead.
            EventBus.getDefault().post(poi)
            (getActivity() as MapLocationActivity).finish()
        }

        fun onSearchItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val suggestion = searchAdapter.getItem(position)
            EventBus.getDefault().post(suggestion)
            (getActivity() as MapLocationActivity).finish()
        }

        poiAdapter.setOnItemClickListener { adapter, view, position ->
            onPoiItemClick(adapter, view, position)
        }

        binding.rvPoi.setAdapter(poiAdapter)

        binding.rvSearch.layoutManager = LinearLayoutManager(getActivity())
        searchAdapter = MapSearchAdapter(R.layout.map_addr_list_item)

        searchAdapter.setOnItemClickListener { adapter, view, position ->
            onSearchItemClick(adapter, view, position)
        }
        binding.rvSearch.setAdapter(searchAdapter)
    }


    private fun onBackClick(view: View) {
        // In search mode, back only restores the POI list and clears the activity's flag, so a
        // second back press finishes the activity.
        if ((getActivity() as MapLocationActivity).isSearchMode()) {
            (getActivity() as MapLocationActivity).setSearchMode(false)
            KeyboardUtils.hideKeyboard(getActivity())
            binding.layoutPoi.visibility = View.VISIBLE
            binding.layoutSearch.visibility = View.GONE
        } else {
            (getActivity() as MapLocationActivity).finish()
        }
    }

    fun showPoiList(dataList: List<ExploreResultObject.SearchResultData>) {
        poiAdapter.setList(dataList)
    }

    fun showSearchList(dataList: List<SuggestionResultObject.SuggestionData>) {
        searchAdapter.setList(dataList)
    }
}
