// Stand-in for the AMap 3D map SDK (com.amap.api.maps): map views that keep the camera and markers, with no tiles drawn.
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import stubs.sdk.Places

open class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val map = AMap()

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onDestroy() {}
}

class TextureMapView(context: Context, attrs: AttributeSet?) : MapView(context, attrs)

class AMap internal constructor() {
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    private var myLocationStyle: MyLocationStyle? = null
    private var cameraPosition: CameraPosition? = null
    private val markers = mutableListOf<Marker>()
    private var cameraListener: OnCameraChangeListener? = null

    fun setMyLocationStyle(style: MyLocationStyle) {
        myLocationStyle = style
    }

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    /** Moves at once; the listener hears of the move after the call returns, as after a real map's redraw. */
    fun moveCamera(update: CameraUpdate) {
        val position = CameraPosition(update.target, update.zoom)
        cameraPosition = position
        Places.post {
            cameraListener?.onCameraChange(position)
            cameraListener?.onCameraChangeFinish(position)
        }
    }

    fun addMarker(options: MarkerOptions) = Marker(options.position, markers).also { markers.add(it) }

    interface OnCameraChangeListener {
        fun onCameraChange(cameraPosition: CameraPosition?)
        fun onCameraChangeFinish(cameraPosition: CameraPosition?)
    }
}

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}

object MapsInitializer {
    private var privacyAgreed = false
    private var apiKey = ""

    fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}

    fun updatePrivacyAgree(context: Context, isAgree: Boolean) {
        privacyAgreed = isAgree
    }

    fun setApiKey(key: String) {
        apiKey = key
    }
}
