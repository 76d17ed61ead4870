// Stand-in for AMap's map model classes (com.amap.api.maps.model): points, camera position, markers and the location style.
package com.amap.api.maps.model

class LatLng(val latitude: Double, val longitude: Double)

class CameraPosition(val target: LatLng, val zoom: Float)

class BitmapDescriptor internal constructor(internal val resId: Int)

object BitmapDescriptorFactory {
    fun fromResource(resId: Int) = BitmapDescriptor(resId)
}

class MarkerOptions {
    internal var position: LatLng? = null
    private var icon: BitmapDescriptor? = null
    private var infoWindowEnabled = true
    private var anchorU = 0.5f
    private var anchorV = 1f

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor) = apply { icon = descriptor }
    fun infoWindowEnable(enabled: Boolean) = apply { infoWindowEnabled = enabled }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}

/** A marker stays on its map until removed. */
class Marker internal constructor(internal val position: LatLng?, private val map: MutableList<Marker>) {
    fun remove() {
        map.remove(this)
    }
}

class MyLocationStyle {
    private var type = 4
    private var strokeWidth = 1f
    private var radiusFillColor = 0
    private var strokeColor = 0

    fun myLocationType(type: Int) = apply { this.type = type }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun radiusFillColor(color: Int) = apply { radiusFillColor = color }
    fun strokeColor(color: Int) = apply { strokeColor = color }
}
