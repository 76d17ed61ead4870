/*
 * Drives a three-column province, city and district picker on the host MapCityChooseActivity. Each
 * province or city tap highlights its row and asks the activity to load the next level. The
 * positions of those taps are saved to LocalStorage. In chooseType 1 mode a city tap ends the
 * flow. In location-picking mode the city column becomes the last level; otherwise a district tap
 * is. The final tap returns latLng, city and name through a result Intent, posts a ChooseCityBean
 * on the default EventBus and finishes the activity.
 */
package com.solsato.zhaopin.ui.map

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.EventBus
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.databinding.MapCityChooseActivityBinding
import com.solsato.zhaopin.ui.map.adapter.CityAdapter
import com.solsato.zhaopin.vm.bean.ChooseCityBean
import delegate.BaseDelegate

class MapCityChooseDelegate : BaseDelegate() {

    // Reuses the binding cached by the host, otherwise binds the container's first child
    val binding: MapCityChooseActivityBinding by lazy {
        // Lazy, so the bind runs once, on the first access in setupViews after super.setupViews
        // has prepared rootView, and later reads share the same instance.
        var current = cachedBinding as MapCityChooseActivityBinding?
        if (current == null) {
            // The layout root is taken to be the container's first child.
            current = MapCityChooseActivityBinding.bind(rootView.getChildAt(0))
            cachedBinding = current
        }
        current
    }

    /**
     * All three adapters are assigned only in setupViews, so touching them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var provinceAdapter: CityAdapter
    lateinit var cityAdapter: CityAdapter
    lateinit var districtAdapter: CityAdapter

    override fun getLayoutId(): Int = R.layout.map_city_choose_activity

    /**
     * Default province sent in ChooseCityBean when no province row was tapped; a province tap
     * replaces it with that item's fullname.
     */
    var selectedProvince = "北京市"
    private var selectedCity = ""

    override fun setupViews() {
        super.setupViews()

        // Status bar, background and title setup come before the lists and don't affect the
        // selection logic below.
        setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent))
        initStatusBar(activity)
        rootView.setBackgroundResource(R.drawable.my_main_bg)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("选择城市")
        setBackIcon(R.drawable.back_icon)

        binding.rvProvince.layoutManager = LinearLayoutManager(activity)
        binding.rvCity.layoutManager = LinearLayoutManager(activity)
        binding.rvDistrict.layoutManager = LinearLayoutManager(activity)

        provinceAdapter = CityAdapter(R.layout.map_city_item)
        binding.rvProvince.adapter = provinceAdapter

        cityAdapter = CityAdapter(R.layout.map_city_item)
        binding.rvCity.adapter = cityAdapter

        districtAdapter = CityAdapter(R.layout.map_city_item)
        binding.rvDistrict.adapter = districtAdapter

        provinceAdapter.setOnItemClickListener { _, _, position ->
            val data = provinceAdapter.getItem(position)
            // The adapter only records the index; notifyDataSetChanged redraws every row so the
            // old highlight clears.
            provinceAdapter.setSelectedPosition(position)
            provinceAdapter.notifyDataSetChanged()

            selectedProvince = data.fullname

            // Both the municipality check and the district column layout depend on activity state,
            // so the activity must be a MapCityChooseActivity or every cast here throws
            // ClassCastException.
            val isMunicipality = (activity as MapCityChooseActivity).municipalities.contains(data.name)
            (activity as MapCityChooseActivity).setProvinceSelected(isMunicipality)

            if ((activity as MapCityChooseActivity).isPickingLocation) {
                // City becomes the last level here, so the district column is hidden and the city
                // column gets weight 2 instead of 1, filling the width the district column left.
                binding.rvDistrict.visibility = View.GONE
                binding.rvCity.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
            } else if ((activity as MapCityChooseActivity).chooseType == 1) {
                binding.rvDistrict.visibility = View.GONE
                binding.rvCity.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
            } else {
                binding.rvDistrict.visibility = View.VISIBLE
                // Full three-level mode gives city and district equal weight 1 each.
                binding.rvCity.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                binding.rvDistrict.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            }
            (activity as MapCityChooseActivity).loadDistricts(data.id, 1)
            (activity as MapCityChooseActivity).setSelectedIndex(0)
            // Saved after the load request, so the stored index is the province row last tapped.
            LocalStorage.putInt("key_city_choose_province",position)
        }

        cityAdapter.setOnItemClickListener { _, _, position ->
            val data = cityAdapter.getItem(position)
            // Saved before any branch, so the index is kept even when chooseType 1 closes the
            // screen at once.
            LocalStorage.putInt("key_city_choose_city",position)
            if ((activity as MapCityChooseActivity).chooseType == 1) {
                // The raw city item is posted, not a ChooseCityBean, and no result Intent is set.
                EventBus.getDefault().post(data)
                (activity as MapCityChooseActivity).finish()
                return@setOnItemClickListener
            }
            selectedCity = data.name
            if ((activity as MapCityChooseActivity).isPickingLocation) {
                try {
                    val resultIntent = Intent()
                    // The city extra takes the selected province's name, so getSelectedPosition
                    // must point at a loaded province row.
                    val cityName = provinceAdapter.getItem(provinceAdapter.getSelectedPosition()).name
                    resultIntent.putExtra(MapLocationActivity.latLngKey(), data.latLng)
                    resultIntent.putExtra(MapLocationActivity.cityKey(), cityName)
                    resultIntent.putExtra(MapLocationActivity.nameKey(), data.name)
                    (activity as MapCityChooseActivity).setResult(Activity.RESULT_OK, resultIntent)

                    // Arguments are province, city name, the id as text, the item's fullname and
                    // its latLng.
                    val city = ChooseCityBean(selectedProvince, cityName, data.id.toString(), data.fullname, data.latLng)
                    EventBus.getDefault().post(city)
                    (activity as MapCityChooseActivity).finish()
                } catch (e: Exception) {
                }
                return@setOnItemClickListener
            } else {
                // Only in three-level mode does a city tap keep a highlight and load districts at
                // level 2.
                cityAdapter.setSelectedPosition(position)
                cityAdapter.notifyDataSetChanged()
                (activity as MapCityChooseActivity).loadDistricts(data.id, 2)
            }
        }

        districtAdapter.setOnItemClickListener { _, _, position ->
            try {
                val data = districtAdapter.getItem(position)
                val resultIntent = Intent()
                // The city extra comes from the highlighted city row, which a city tap sets before
                // districts are loaded.
                val cityName = cityAdapter.getItem(cityAdapter.getSelectedPosition()).name
                resultIntent.putExtra(MapLocationActivity.latLngKey(), data.latLng)
                resultIntent.putExtra(MapLocationActivity.cityKey(), cityName)
                // Unlike the city branch, the name extra here is the district's fullname, not its
                // name.
                resultIntent.putExtra(MapLocationActivity.nameKey(), data.fullname)
                (activity as MapCityChooseActivity).setResult(Activity.RESULT_OK, resultIntent)

                val city = ChooseCityBean(selectedProvince, cityName, data.id.toString(), data.fullname, data.latLng)
                EventBus.getDefault().post(city)

                (activity as MapCityChooseActivity).finish()
            } catch (e: Exception) {
            }
        }
    }
}
