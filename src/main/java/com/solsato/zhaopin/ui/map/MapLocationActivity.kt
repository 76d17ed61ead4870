package com.solsato.zhaopin.ui.map

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.databinding.MapLocationActivityBinding
import com.tencent.lbssearch.TencentSearch
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Tencent address picker: lists the places around the default location; typing a keyword enters search mode and
 * lists the suggestions for it. Also names the result extras that the city pickers write.
 */
class MapLocationActivity : BaseActivity<MapLocationDelegate>() {
    private var searchMode = false
    private val search by lazy { TencentSearch(this) }

    override fun getDelegateClass() = MapLocationDelegate::class.java

    override fun initPage() {
        super.initPage()
        val centre = LatLngUtils.getDefaultLocation()
        search.explore(LatLng(centre.latitude, centre.longitude), 2000, "") { _, result -> viewDelegate.showPoiList(result.data) }
        val binding = viewDelegate.getCachedBinding() as MapLocationActivityBinding
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString().trim()
                viewDelegate.searchAdapter.setKeyword(keyword)
                if (keyword.isEmpty()) {
                    viewDelegate.showSearchList(emptyList())
                    return
                }
                if (!searchMode) {
                    searchMode = true
                    binding.layoutPoi.visibility = View.GONE
                    binding.layoutSearch.visibility = View.VISIBLE
                }
                search.suggestion(keyword, CITY) { _, result ->
                    // An answer for a keyword that has since changed is dropped.
                    if (binding.etSearch.text.toString().trim() == keyword) viewDelegate.showSearchList(result.data)
                }
            }
        })
    }

    fun isSearchMode() = searchMode

    fun setSearchMode(value: Boolean) {
        searchMode = value
    }

    companion object {
        private const val CITY = "苏州"

        fun latLngKey() = "latLng"
        fun cityKey() = "city"
        fun nameKey() = "name"

        /** The label the pickers return is their name extra. */
        fun displayNameKey() = nameKey()

        fun start(context: Context) = context.startActivity(Intent(context, MapLocationActivity::class.java))
    }
}
