/*
 * Turns latitude and longitude strings into an AMap LatLng. It repairs swapped fields and rejects
 * points outside a rough China bounding box. DEFAULT_LOCATION gives callers a fixed fallback
 * point.
 */
package com.solsato.zhaopin.ui.map

import com.amap.api.maps.model.LatLng

/**
 * 经纬度解析工具
 */
object LatLngUtils {

    /** 默认地址 */
    val DEFAULT_LOCATION: LatLng = LatLng(31.298886, 120.585316)

    fun getDefaultLocation(): LatLng = DEFAULT_LOCATION

    /** 判断坐标是否在中国境内（粗略判定，保证纬度/经度合理） */
    fun isInChina(lat: Double, lng: Double): Boolean =
        lat in 3.0..54.0 && lng in 73.0..136.0

    /**
     * 解析经纬度字符串，无效或超出范围时返回 null
     * 自动交换纬度/经度（纬度绝对值>90 时）
     */
    fun parseLatLng(latitude: String?, longitude: String?): LatLng? {
        val latStr = latitude?.trim() ?: return null
        val lngStr = longitude?.trim() ?: return null

        var lat = latStr.toDoubleOrNull() ?: return null
        var lng = lngStr.toDoubleOrNull() ?: return null
        // Both values being exactly zero is treated as no position, so "0" with "0.0" gives null.
        if (lat == 0.0 && lng == 0.0) return null

        // 纬度绝对值>90 视为字段对调
        if (kotlin.math.abs(lat) > 90.0 && kotlin.math.abs(lng) <= 90.0) {
            val tmp = lat
            lat = lng
            lng = tmp
        }
        // Catches swapped pairs that are both within 90, which the first check cannot see: (80,
        // 40) fails the box but (40, 80) passes, so it becomes lat 40, lng 80.
        if (!isInChina(lat, lng) && isInChina(lng, lat)) {
            val tmp = lat
            lat = lng
            lng = tmp
        }
        if (!isInChina(lat, lng)) return null

        return LatLng(lat, lng)
    }
}
