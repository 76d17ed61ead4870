/*
 * Location data holders: a server area with its code, name and string coordinates, a home point,
 * and a chosen city.
 */
package com.solsato.zhaopin.vm.bean

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/** An administrative area from the server. */
data class DistrictObj(
    val areaCode: String = "",
    val areaName: String = "",
    val lat: String = "",
    val lon: String = ""
)

data class HomeLocationBean(val lat: String = "", val lon: String = "")

/**
 * Every field is nullable but has no default, so each must be passed explicitly.
 */
data class ChooseCityBean(
    val province: String?,
    val city: String?,
    val cityCode: String?,
    val name: String?,
    val latLng: LatLng?
)
