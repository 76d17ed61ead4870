package com.solsato.zhaopin.ui.map

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.base.framework.BaseActivity
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.`object`.result.DistrictResultObject

/**
 * Province, city and district picker over Tencent's districts. A municipality's children are its districts, so it
 * stands in the city list itself and its districts load at once. chooseType 1 stops at the city.
 */
class MapCityChooseActivity : BaseActivity<MapCityChooseDelegate>() {
    val municipalities = setOf("北京", "上海", "天津", "重庆")
    val isPickingLocation = false
    val chooseType by lazy { intent.getIntExtra(KEY_CHOOSE_TYPE, 0) }
    private var municipalitySelected = false
    private val search by lazy { TencentSearch(this) }

    override fun getDelegateClass() = MapCityChooseDelegate::class.java

    override fun initPage() {
        super.initPage()
        loadDistricts(0, 0)
    }

    fun setProvinceSelected(isMunicipality: Boolean) {
        municipalitySelected = isMunicipality
    }

    fun setSelectedIndex(index: Int) {
        viewDelegate.cityAdapter.setSelectedPosition(index)
    }

    /** Level 0: provinces; 1: the cities of province [id]; 2: the districts of city [id]. */
    fun loadDistricts(id: Int, level: Int) {
        if (level == 1 && municipalitySelected) {
            val province = viewDelegate.provinceAdapter.run { getItem(getSelectedPosition()) }
            show(1, listOf(province))
            if (!isPickingLocation && chooseType != 1) loadDistricts(id, 2)
            return
        }
        search.getDistrictChildren(id) { _, result -> show(level, result.result) }
    }

    private fun show(level: Int, list: List<DistrictResultObject.DistrictResult>) {
        when (level) {
            0 -> viewDelegate.provinceAdapter.setList(list)
            1 -> {
                viewDelegate.cityAdapter.setList(list)
                viewDelegate.districtAdapter.setList(null)
            }
            else -> viewDelegate.districtAdapter.setList(list)
        }
    }

    companion object {
        private const val KEY_CHOOSE_TYPE = "chooseType"

        fun start(context: Context, chooseType: Int) =
            context.startActivity(Intent(context, MapCityChooseActivity::class.java).putExtra(KEY_CHOOSE_TYPE, chooseType))
    }
}
