package com.solsato.zhaopin.ui.map

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.vm.MapVM
import viewmodel.ViewModelUtils

/**
 * Province, city and district picker over the server's areas. A municipality's one city is taken at once, so its
 * districts follow the province tap. chooseType 1 stops at the city and posts it.
 */
class MapCityChooseActivity2 : BaseActivity<MapCityChooseDelegate2>() {
    val municipalities = setOf("北京市", "上海市", "天津市", "重庆市")
    val isPickingLocation = false
    val chooseType by lazy { intent.getIntExtra(KEY_CHOOSE_TYPE, 0) }
    private var municipalitySelected = false
    private var loadingLevel = 0
    private val mapVM by lazy { ViewModelUtils.getViewModel(this, MapVM::class.java) }

    override fun getDelegateClass() = MapCityChooseDelegate2::class.java

    override fun initPage() {
        super.initPage()
        observe(mapVM.districtTree) { result ->
            val list = result.data.orEmpty()
            if (!result.isSuccess) viewDelegate.showToast(result.msg)
            else if (loadingLevel == 0) viewDelegate.provinceAdapter.setList(list)
            else if (loadingLevel == 2) viewDelegate.districtAdapter.setList(list)
            else {
                viewDelegate.cityAdapter.setList(list)
                viewDelegate.districtAdapter.setList(null)
                if (municipalitySelected && !isPickingLocation && chooseType != 1 && list.isNotEmpty()) loadDistricts(list[0].areaCode, 2)
            }
        }
        loadDistricts("", 0)
    }

    fun setProvinceSelected(isMunicipality: Boolean) {
        municipalitySelected = isMunicipality
    }

    fun setSelectedIndex(index: Int) {
        viewDelegate.cityAdapter.setSelectedPosition(index)
    }

    /** Level 0: provinces; 1: the cities of province [areaCode]; 2: the districts of city [areaCode]. */
    fun loadDistricts(areaCode: String, level: Int) {
        loadingLevel = level
        mapVM.getAreaTree(level, areaCode)
    }

    companion object {
        private const val KEY_CHOOSE_TYPE = "chooseType"

        fun start(context: Context, chooseType: Int) =
            context.startActivity(Intent(context, MapCityChooseActivity2::class.java).putExtra(KEY_CHOOSE_TYPE, chooseType))
    }
}
