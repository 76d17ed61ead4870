// Stand-in for AMap's map model classes (com.amap.api.maps.model): points, camera position, markers and the location style (look-only settings have no effect).
package com.amap.api.maps.model

class LatLng(val latitude: Double, val longitude: Double)

class CameraPosition(val target: LatLng)

class BitmapDescriptor internal constructor()

object BitmapDescriptorFactory {
    fun fromResource(resId: Int) = BitmapDescriptor()
}

class MarkerOptions {
    fun position(latLng: LatLng) = this
    fun icon(descriptor: BitmapDescriptor) = this
    fun infoWindowEnable(enabled: Boolean) = this
    fun anchor(u: Float, v: Float) = this
}

class Marker internal constructor() {
    fun remove() {}
}

class MyLocationStyle {
    fun myLocationType(type: Int) = this
    fun strokeWidth(width: Float) = this
    fun radiusFillColor(color: Int) = this
    fun strokeColor(color: Int) = this
}
