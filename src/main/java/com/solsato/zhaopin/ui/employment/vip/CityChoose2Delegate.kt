/*
 * Builds a two-list picker in which tapping a province loads its districts, and tapping a district
 * adds it to or removes it from a shared selection that holds at most three cities. The selection
 * state lives in the host CityChoose2Activity (selectedCities, selectedCityNames). The delegate
 * keeps only the last tapped names and copies the activity's list back into the city adapter so
 * the rows redraw. Both click listeners cast the host to CityChoose2Activity. The adapters exist
 * only after setupViews has run.
 */
package com.solsato.zhaopin.ui.employment.vip

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.BaseDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.MapCityChooseActivity2Binding
import com.solsato.zhaopin.ui.employment.vip.adapter.CityAdapter1
import com.solsato.zhaopin.ui.map.adapter.CityAdapter2
import com.solsato.zhaopin.vm.bean.BuyBeanCity

class CityChoose2Delegate : BaseDelegate() {

    // Reuses the binding held by the base class, else binds the inflated layout through its static bind method
    val binding: MapCityChooseActivity2Binding by lazy {
        var viewBinding = cachedBinding as MapCityChooseActivity2Binding?
        if (viewBinding == null) {
            // The first access must come after the layout is inflated, because child 0 of
            // rootView is the view being bound.
            viewBinding = MapCityChooseActivity2Binding.bind(rootView.getChildAt(0))
            cachedBinding = viewBinding
        }
        viewBinding
    }
    /**
     * Both adapters are lateinit and are assigned in setupViews, so reading them any earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var provinceAdapter: CityAdapter2
    lateinit var cityAdapter: CityAdapter1

    /**
     * This is the province in effect before any tap, and only the province click listener replaces
     * it.
     */
    var selectedProvince: String = "北京市"
    var selectedCity: String = ""

    override fun getLayoutId(): Int = R.layout.map_city_choose_activity2
    private val hostActivity get() = activity

    override fun setupViews() {
        super.setupViews()

        setStatusBarColor(
            ContextCompat.getColor(
                hostActivity,
                R.color.transparent
            )
        )
        initStatusBar(hostActivity)
        rootView.setBackgroundResource(R.drawable.my_main_bg)

        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("选择城市")
        setBackIcon(R.drawable.back_icon)

        // Setup province and city recycler views
        binding.provinceRecyclerView.layoutManager = LinearLayoutManager(hostActivity)
        binding.cityRecyclerView.layoutManager = LinearLayoutManager(hostActivity)

        provinceAdapter = CityAdapter2(R.layout.map_city_item)
        binding.provinceRecyclerView.adapter = provinceAdapter

        cityAdapter = CityAdapter1(R.layout.map_vip_city_item)
        binding.cityRecyclerView.adapter = cityAdapter

        // A province tap highlights the row and records its name. It then enables confirm only if
        // the activity already holds a city of that name, and asks the activity to load that
        // province's districts by area code.
        provinceAdapter.setOnItemClickListener { adapter, view, position ->
            val province = provinceAdapter.getItem(position)
            provinceAdapter.setSelectedPosition(position)
            // A full refresh is used so that the row highlighted before is also redrawn as
            // unselected.
            provinceAdapter.notifyDataSetChanged()

            this@CityChoose2Delegate.selectedProvince = province.areaName
            (hostActivity as CityChoose2Activity).let { activity ->
                activity.setConfirmEnabled(activity.selectedCityNames.contains(province.areaName))
                activity.loadDistricts(province.areaCode, 1)
            }
        }

        cityAdapter.setOnItemClickListener { adapter, view, position ->
            val districtObj = cityAdapter.getItem(position)
            selectedCity = districtObj.areaName

            (hostActivity as CityChoose2Activity).let { activity ->
                val cities = activity.selectedCities

                var exists = false
                // The loop walks backwards so that removeAt does not shift entries that are still
                // to be visited. Every entry with a matching code is removed, so duplicates go
                // too, and entries with a null cityCode never match.
                for (index in cities.indices.reversed()) {
                    val buyBeanCity = cities[index]
                    if (buyBeanCity.cityCode != null && buyBeanCity.cityCode == districtObj.areaCode) {
                        cities.removeAt(index)
                        exists = true
                    }
                }

                // An unselected district is added only while fewer than three are held. With three
                // held, a fourth tap only shows a toast. Tapping one of the three removes it and
                // leaves two.
                if (!exists) {
                    if (cities.size < 3) {
                        val city = BuyBeanCity(0, districtObj.areaCode, districtObj.areaName)
                        cities.add(city)
                    } else {
                        showToast("最多只能选择三个城市")
                    }
                }
            }

            // The adapter gets the activity's list so that its checked rows match the toggle just
            // made.
            cityAdapter.selectedCities = (
                (hostActivity as CityChoose2Activity).selectedCities
            )
            cityAdapter.notifyDataSetChanged()
        }
    }
}
