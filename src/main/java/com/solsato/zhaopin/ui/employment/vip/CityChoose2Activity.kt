package com.solsato.zhaopin.ui.employment.vip

import android.app.Activity
import android.content.Intent
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.framework.BaseActivity
import com.solsato.zhaopin.vm.MapVM
import com.solsato.zhaopin.vm.bean.BuyBeanCity
import viewmodel.ViewModelUtils

/** Chooses up to three cities, province by province; leaving returns them under [KEY_CITIES]. */
class CityChoose2Activity : BaseActivity<CityChoose2Delegate>() {
    private val mapVM by lazy { ViewModelUtils.getViewModel(this, MapVM::class.java) }
    private var loadingLevel = 0

    var selectedCities: MutableList<BuyBeanCity> = ArrayList()
    val selectedCityNames get() = selectedCities.map { it.cityName }

    override fun getDelegateClass() = CityChoose2Delegate::class.java

    override fun initPage() {
        super.initPage()
        observe(mapVM.districtTree) {
            if (!it.isSuccess) viewDelegate.showToast(it.msg)
            else if (loadingLevel == 0) viewDelegate.provinceAdapter.setList(it.data)
            else viewDelegate.cityAdapter.setList(it.data)
        }
        viewDelegate.setOnClickListener({ finish() }, R.id.btnConfirm)
        loadDistricts("", 0)
    }

    /** Taps change [selectedCities] at once, so every way out returns them. */
    override fun finish() {
        setResult(RESULT_OK, Intent().putExtra(KEY_CITIES, ArrayList(selectedCities)))
        super.finish()
    }

    /** Greys 确定 while the tapped province holds none of the chosen cities; a tap still returns them. */
    fun setConfirmEnabled(enabled: Boolean) {
        viewDelegate.binding.btnConfirm.setBackgroundResource(if (enabled) R.drawable.btn_blue_green else R.drawable.btn_buy_gray)
    }

    /** Level 0 loads the provinces, level 1 the given province's districts. */
    fun loadDistricts(areaCode: String, level: Int) {
        loadingLevel = level
        mapVM.getAreaTree(level, areaCode)
    }

    companion object {
        const val KEY_CITIES = "cities"

        fun start(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, CityChoose2Activity::class.java), requestCode)
    }
}
