/*
 * Helpers on a nullable GoogleMap for styling, placing a marker and animating the camera, and each
 * does nothing when the map is null. moveCamera first applies the style and top padding, then adds
 * a marker and moves the camera to it. The animateMapCamera overloads bridge the map's
 * CancelableCallback to the app's OnCancelableCallback, with an optional duration.
 */
package nl.ralrilix.app.extensions

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.interfaces.OnCancelableCallback

// set style to GoogleMap
fun GoogleMap?.setStyle() {
    // A failure while loading or applying the raw style is caught and printed, and the padding
    // below is then skipped.
    try {
        this?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                Application.appContext.applicationContext,
                R.raw.whynot_map
            )
        )
        // A top padding of 500 through the dp extension shifts the map's center and controls below
        // that area.
        this?.setPadding(0, 500.dp, 0, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// add latlang to map and move camera
fun GoogleMap?.moveCamera(zoomLevel: Float?, coordinate: LatLng?, markerIcon: BitmapDescriptor?) {
    this?.let { map ->
        map.setStyle()
        // Both zoom and coordinate must be non-null; otherwise only the style is applied.
        zoomLevel?.let { level ->
            coordinate?.let {
                val markerOption = MarkerOptions().position(it)
                markerIcon?.let { icon ->
                    markerOption.icon(icon)
                }
                map.addMarker(markerOption)

                // Jumps to the point first, so the animation that follows only changes the zoom
                // level.
                map.moveCamera(CameraUpdateFactory.newLatLng(it))
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(it, level))
            }
        }
    }
}

// animate map camera to latlang
fun GoogleMap?.animateMapCamera(cameraUpdate: CameraUpdate, callback: OnCancelableCallback? = null) {
    // The app callback is optional; without one, the animation still runs and its finish or cancel
    // is ignored.
    this?.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
        override fun onFinish() {
            callback?.onFinish()
        }

        override fun onCancel() {
            callback?.onCancel()
        }
    })
}

// animate map camera to latlang with duration parameter
fun GoogleMap?.animateMapCamera(cameraUpdate: CameraUpdate, duration: Int, callback: OnCancelableCallback? = null) {
    // The duration is in milliseconds, as the Maps animateCamera overload expects.
    this?.animateCamera(cameraUpdate, duration, object : GoogleMap.CancelableCallback {
        override fun onFinish() {
            callback?.onFinish()
        }

        override fun onCancel() {
            callback?.onCancel()
        }
    })
}
