/*
 * Runs the same province, city and district picker as MapCityChooseDelegate, but for
 * MapCityChooseActivity2 and CityAdapter2 items. Those items are keyed by areaCode and named by
 * areaName. Coordinates are built from lat and lon strings rather than read as a ready latLng.
 * Taps flow the same way. Province and city rows highlight and trigger loadDistricts at level 1
 * and 2. Tap positions go to the same LocalStorage keys. The last-level tap sets a result Intent,
 * posts a ChooseCityBean on the default EventBus and finishes. In chooseType 1 mode the raw city
 * item is posted instead.
 */
package com.solsato.zhaopin.ui.map

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.EventBus
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.databinding.MapCityChooseActivityBinding
import com.solsato.zhaopin.ui.map.adapter.CityAdapter2
import com.solsato.zhaopin.vm.bean.ChooseCityBean
import delegate.BaseDelegate

class MapCityChooseDelegate2 : BaseDelegate() {

    // Reuses the binding cached by the host, otherwise binds the container's first child
    val binding: MapCityChooseActivityBinding by lazy {
        // Same caching as in MapCityChooseDelegate: the binding is built once and stored back so
        // the host shares it.
        var current = cachedBinding as MapCityChooseActivityBinding?
        if (current == null) {
            current = MapCityChooseActivityBinding.bind(rootView.getChildAt(0))
            cachedBinding = current
        }
        current
    }

    /**
     * Assigned in setupViews; CityAdapter2 items expose areaName, areaCode, lat and lon, which
     * every handler below reads.
     */
    lateinit var provinceAdapter: CityAdapter2
    lateinit var cityAdapter: CityAdapter2
    lateinit var districtAdapter: CityAdapter2

    override fun getLayoutId(): Int = R.layout.map_city_choose_activity

    /**
     * Used as the ChooseCityBean province until a province tap sets it to that row's areaName.
     */
    var selectedProvince = "北京市"
    private var selectedCity = ""

    override fun setupViews() {
        super.setupViews()

        setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent))
        initStatusBar(activity)
        rootView.setBackgroundResource(R.drawable.my_main_bg)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("选择城市")
        setBackIcon(R.drawable.back_icon)

        binding.rvProvince.layoutManager = LinearLayoutManager(activity)
        binding.rvCity.layoutManager = LinearLayoutManager(activity)
        binding.rvDistrict.layoutManager = LinearLayoutManager(activity)

        provinceAdapter = CityAdapter2(R.layout.map_city_item)
        binding.rvProvince.adapter = provinceAdapter

        cityAdapter = CityAdapter2(R.layout.map_city_item)
        binding.rvCity.adapter = cityAdapter

        districtAdapter = CityAdapter2(R.layout.map_city_item)
        binding.rvDistrict.adapter = districtAdapter

        provinceAdapter.setOnItemClickListener { _, _, position ->
            val data = provinceAdapter.getItem(position)
            // Highlight state lives in the adapter and is read back later through
            // getSelectedPosition.
            provinceAdapter.setSelectedPosition(position)
            provinceAdapter.notifyDataSetChanged()

            selectedProvince = data.areaName

            // Membership is tested with areaName, the same value stored in selectedProvince.
            val isMunicipality = (activity as MapCityChooseActivity2).municipalities.contains(data.areaName)
            (activity as MapCityChooseActivity2).setProvinceSelected(isMunicipality)

            // Location picking and chooseType 1 both stop at the city level and hide the district
            // column; only the else branch shows three columns.
            if ((activity as MapCityChooseActivity2).isPickingLocation) {
                binding.rvDistrict.visibility = View.GONE
                binding.rvCity.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
            } else if ((activity as MapCityChooseActivity2).chooseType == 1) {
                binding.rvDistrict.visibility = View.GONE
                binding.rvCity.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
            } else {
                binding.rvDistrict.visibility = View.VISIBLE
                // Equal weights so city and district split the width that weight 2 gives the city
                // column alone.
                binding.rvCity.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                binding.rvDistrict.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            }
            (activity as MapCityChooseActivity2).loadDistricts(data.areaCode, 1)
            (activity as MapCityChooseActivity2).setSelectedIndex(0)
            // These LocalStorage keys are the same ones MapCityChooseDelegate writes, so both
            // pickers overwrite each other's saved positions.
            LocalStorage.putInt("key_city_choose_province",position)
        }

        cityAdapter.setOnItemClickListener { _, _, position ->
            val data = cityAdapter.getItem(position)
            // Written before the chooseType check, so it is stored on every city tap.
            LocalStorage.putInt("key_city_choose_city",position)
            if ((activity as MapCityChooseActivity2).chooseType == 1) {
                // Posts the CityAdapter2 item itself and closes without setting a result.
                EventBus.getDefault().post(data)
                (activity as MapCityChooseActivity2).finish()
                return@setOnItemClickListener
            }
            selectedCity = data.areaName
            if ((activity as MapCityChooseActivity2).isPickingLocation) {
                try {
                    val resultIntent = Intent()
                    // Province areaName is sent as the city extra, so a province row must be
                    // selected before this tap.
                    val cityName = provinceAdapter.getItem(provinceAdapter.getSelectedPosition()).areaName
                    // Items without coordinates fall back to a fixed default position
                    val latLng = if (!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lon)) {
                        LatLng(data.lat.toDouble(), data.lon.toDouble())
                    } else {
                        LatLng(39.90871, 116.397499)
                    }

                    resultIntent.putExtra(MapLocationActivity.latLngKey(), latLng)
                    resultIntent.putExtra(MapLocationActivity.cityKey(), cityName)
                    resultIntent.putExtra(MapLocationActivity.nameKey(), data.areaName)
                    (activity as MapCityChooseActivity2).setResult(Activity.RESULT_OK, resultIntent)

                    // The areaCode is converted to text for the id slot, and the same latLng goes
                    // both to the Intent and to the event.
                    val city = ChooseCityBean(selectedProvince, cityName, data.areaCode.toString(), data.areaName
                        ,latLng )
                    EventBus.getDefault().post(city)
                    (activity as MapCityChooseActivity2).finish()
                } catch (e: Exception) {
                }
                return@setOnItemClickListener
            } else {
                // Three-level mode keeps the city highlighted so the district handler can read its
                // areaName.
                cityAdapter.setSelectedPosition(position)
                cityAdapter.notifyDataSetChanged()
                (activity as MapCityChooseActivity2).loadDistricts(data.areaCode, 2)
            }
        }

        districtAdapter.setOnItemClickListener { _, _, position ->
            try {
                val data = districtAdapter.getItem(position)
                val resultIntent = Intent()
                // Reads the highlighted city row set by the earlier city tap; the district list
                // only fills after that tap requests level 2.
                val cityName = cityAdapter.getItem(cityAdapter.getSelectedPosition()).areaName

                // Items without coordinates fall back to a fixed default position
                val latLng = if (!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lon)) {
                    LatLng(data.lat.toDouble(), data.lon.toDouble())
                } else {
                    LatLng(39.90871, 116.397499)
                }

                resultIntent.putExtra(MapLocationActivity.latLngKey(), latLng)
                resultIntent.putExtra(MapLocationActivity.cityKey(), cityName)
                resultIntent.putExtra(MapLocationActivity.nameKey(), data.areaName)
                (activity as MapCityChooseActivity2).setResult(Activity.RESULT_OK, resultIntent)

                // The district's areaName fills both the Intent name extra and the event name,
                // while selectedProvince supplies the province.
                val city = ChooseCityBean(selectedProvince, cityName, data.areaCode.toString(), data.areaName
                    ,latLng )
                EventBus.getDefault().post(city)

                (activity as MapCityChooseActivity2).finish()
            } catch (e: Exception) {
            }
        }
    }
}
