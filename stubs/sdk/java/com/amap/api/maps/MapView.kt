// Stand-in for the AMap 3D map SDK (com.amap.api.maps): map views that report camera moves, with no tiles or markers drawn.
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

    /**
     * These lifecycle calls do nothing in this stub, whereas AMap's MapView uses them to create,
     * pause and free its map.
     */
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
    private var cameraListener: OnCameraChangeListener? = null

    fun setMyLocationStyle(style: MyLocationStyle) {}

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    /** Moves at once; the listener hears of the move after the call returns, as after a real map's redraw. */
    fun moveCamera(update: CameraUpdate) {
        val position = CameraPosition(update.target)
        Places.post {
            cameraListener?.onCameraChange(position)
            cameraListener?.onCameraChangeFinish(position)
        }
    }

    fun addMarker(options: MarkerOptions) = Marker()

    interface OnCameraChangeListener {
        fun onCameraChange(cameraPosition: CameraPosition?)
        fun onCameraChangeFinish(cameraPosition: CameraPosition?)
    }
}

class CameraUpdate internal constructor(internal val target: LatLng)

object CameraUpdateFactory {
    /**
     * The zoom argument is dropped in this stub, unlike AMap, whose newLatLngZoom also sets the
     * zoom level.
     */
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng)
}

object MapsInitializer {
    fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}
    fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
    fun setApiKey(key: String) {}
}
