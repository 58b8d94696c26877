/*
 * Puts markers on a GoogleMap, tracks how far they are from a location, and steers the camera so
 * chosen points line up with on-screen views. manageMarkers adds each marker to the map and stores
 * it in a TreeMap keyed by its distance from currentLocation. animateUpdatedLocation rebuilds a
 * sorted distance list from that map for a new location, moves there, and after a delay fits the
 * nearest markers in view before shifting the location under the anchor view. Both
 * moveCameraPosition overloads record a holder ImageView, offset the camera so the target sits
 * below it and fade it in when done. Camera steps run on the Main dispatcher after
 * MAP_TASK_DELAY_IN_MILLI pauses.
 */
package nl.ralrilix.app.modules.handlers.googlemap_handler

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.core.app.ActivityCompat

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.util.TreeMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.delegates.MarkersBoundPaddingDelegate
import nl.ralrilix.app.extensions.animateMapCamera
import nl.ralrilix.app.extensions.distanceBetween
import nl.ralrilix.app.extensions.dp
import nl.ralrilix.app.extensions.setStyle
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.interfaces.OnCancelableCallback
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.map.MarkerAttributes
import nl.ralrilix.app.models.map.MarkerData
import nl.ralrilix.app.models.map.MarkerDistance

/**
 * anchorPointer is only read once, through the lazy anchorPoint, whose screen coordinates become
 * the point boundMarkers aligns the location to.
 */
class GoogleMapHandler(map: GoogleMap, anchorPointer: View) : FunctionList {


    /**
     * Used as pixel padding for newLatLngBounds; while it reads 0, setupMarkerBounds sets it to
     * the current zoom truncated to Int, so zoom 14.7 gives 14.
     */
    private var boundsPadding by MarkersBoundPaddingDelegate()
    /**
     * The holder view from the last moveCameraPosition call; its screen position drives the
     * latitude offset and it is faded in once the camera settles.
     */
    private var marker: ImageView? = null
    private var animfadeIn: Animation? = null

    companion object {
        const val DURATION = 250

        const val DEFAULT_ZOOM = 14f
        const val ZOOM_LEVEL_16 = 16f
        /**
         * Upper limit on how many of the nearest entries of markerDistances go into the camera
         * bounds.
         */
        const val MARKERS_AMOUNT_INCLUDED_IN_BOUNDS = 5
        const val MAP_TASK_DELAY_IN_MILLI: Long = 200
        /**
         * Passed through dp in getPoint and added to the holder's y, so the measured point sits
         * this far below the view's top edge.
         */
        const val MARKER_HEIGHT_IN_PX = 44
    }

    /**
     * Resolved on the first createMarkerOption call and then reused as the icon for every marker.
     */
    private val markerBitmapIcon by lazy(LazyThreadSafetyMode.PUBLICATION) {
        markerIcon
    }

    private lateinit var googleMap: GoogleMap
    /**
     * Keys are distances from currentLocation, so iteration runs nearest first; two markers at
     * exactly the same distance share one key and the later put replaces the earlier.
     */
    private val markersTreeMap = TreeMap<Float, MarkerData>()

    /**
     * When true, setCameraPosition animates once more after finishing, instead of fading the
     * marker view in.
     */
    private var firstLoad: Boolean = false
    /**
     * Latitude and longitude stay at Location's 0.0 defaults until the client settings callback
     * fills them.
     */
    private var currentLocation = Location("")

    /**
     * Nearest-first list built by refreshDistanceList and read by setupMarkerBounds.
     */
    private var markerDistances: List<MarkerDistance> = mutableListOf()

    init {
        googleMap = map

        // Asks for the stored coordinate with a no-op callback, so that registerMarkerDistanceMap
        // measures from it rather than from 0,0 once it arrives.
        currentLocation { }
        googleMap.run {
            uiSettings.apply {
                isZoomControlsEnabled = false
                isScrollGesturesEnabled = true
                isCompassEnabled = false
            }

            setStyle()
        }
        initAnimation()
    }

    val googleMaps: GoogleMap
        get() = googleMap



    /**
     * Null is ignored; otherwise waits MAP_TASK_DELAY_IN_MILLI on the main thread, then jumps
     * without animation.
     */
    fun initializeCameraLocation(location: LatLng?) {
        if (location == null) return
        CoroutineScope(Dispatchers.Main).launch {
            googleMap.run {
                delay(MAP_TASK_DELAY_IN_MILLI)
                moveCamera(CameraUpdateFactory.newLatLng(location))
            }
        }
    }

    /**
     * Distances must be refreshed before boundMarkers, because setupMarkerBounds reads
     * markerDistances; the delay gives the instant move time to apply first.
     */
    fun animateUpdatedLocation(newLocation: LatLng?) {
        if (newLocation == null) return
        refreshDistanceList(newLocation) {
            if (it){
                googleMap.run {
                    moveCamera(CameraUpdateFactory.newLatLng(newLocation))
                    enableCurrentLocation()
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(MAP_TASK_DELAY_IN_MILLI)
                        boundMarkers(newLocation)
                    }
                }
            }
        }
    }

    /**
     * Distances are measured from newLocation, not from currentLocation, so this order can differ
     * from the tree map's. The callback always receives true.
     */
    private fun refreshDistanceList(
        newLocation: LatLng,
        succeed: (Boolean) -> Unit
    ) {
        val tempMarkersList = mutableListOf<MarkerDistance>()
        for (marker in getNearbyMarkers()) {
            val geoPoint = marker.value.attributes.geoPoint
            val distanceBetweenMarker = MarkerDistance(
                newLocation.distanceBetween(geoPoint),
                LatLng(geoPoint.latitude, geoPoint.longitude)
            )

            // Skips entries equal to one already collected, as judged by MarkerDistance equality.
            if (!tempMarkersList.contains(distanceBetweenMarker))
                tempMarkersList.add(distanceBetweenMarker)
        }
        markerDistances = tempMarkersList.sortedBy { it.distance }.toList()
        succeed(true)
    }

    /**
     * The blue location dot is shown only when client settings allow it and both fine and coarse
     * permissions are granted; the built-in locate button is always hidden.
     */
    fun enableCurrentLocation() {
        googleMap = googleMap.apply {
            isMyLocationEnabled =
                clientSettings.isSetToUseCurrentLocation() &&
                        ActivityCompat.checkSelfPermission(
                            applicationGlobalContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(
                            applicationGlobalContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
            uiSettings.isMyLocationButtonEnabled = false
        }
    }

    private fun initAnimation() {
        animfadeIn = AnimationUtils.loadAnimation(
            applicationGlobalContext,
            R.anim.view_fade_in
        )
    }

    /**
     * Returns the shared currentLocation object, which the callback updates in place; a null
     * coordinate leaves it unchanged.
     */
    private fun currentLocation(succeed: (Boolean) -> Unit): Location {
        getClientSettingsLocationCoordinate {
            if (it == null)
                succeed(false) else {

                currentLocation.latitude = it.latitude
                currentLocation.longitude = it.longitude
                succeed(true)
            }
        }
        return currentLocation
    }

    /**
     * Each marker's distance is taken from currentLocation as it is at call time, so markers added
     * before the coordinate arrives are keyed by distance from 0,0.
     */
    fun manageMarkers(markersData: ArrayList<MarkerData>) {
        for (markerData in markersData) {
            placeMapMarker(markerData)
            registerMarkerDistanceMap(getLocation(markerData), markerData)
        }
    }

    /**
     * First animates to fit the nearest markers and newLocation, then, after a delay, re-centres
     * vertically at the resulting zoom.
     */
    fun boundMarkers(newLocation: LatLng) = googleMap.run {
        animateMapCamera(setupMarkerBounds(newLocation), object : OnCancelableCallback{
            override fun onFinish() {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(MAP_TASK_DELAY_IN_MILLI)
                    // Shift the camera so the location ends up at the anchor view's screen position
                    val centerPoint = this@run.projection.fromScreenLocation(
                        Point(
                            anchorPoint[0],
                            anchorPoint[1]
                        )
                    )
                    // If centerPoint latitude is 52.010 and the camera target is 52.000, the
                    // target becomes newLocation latitude minus 0.010, putting newLocation at the
                    // anchor's height; longitude and zoom are kept.
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder().target(
                            LatLng(
                                newLocation.latitude - (centerPoint.latitude - this@run.cameraPosition.target.latitude),
                                newLocation.longitude
                            )
                        ).zoom(
                            this@run.cameraPosition.zoom
                        ).build()
                    ).also { cameraUpdate -> this@run.animateMapCamera(cameraUpdate, DURATION) }
                }
            }
        })
    }

    private fun placeMapMarker(markerData: MarkerData) {
        googleMap.addMarker(createMarkerOption(markerData.attributes))
    }

    private fun registerMarkerDistanceMap(
        markerLocation: Location,
        markerData: MarkerData
    ) {
        markersTreeMap.put(
            currentLocation.distanceTo(markerLocation),
            markerData
        )
    }

    /**
     * Reflects markers registered through manageMarkers, not markers on the map.
     */
    fun isMarkerListEmpty() = markersTreeMap.isEmpty()

    private fun createMarkerOption(markerAttributes: MarkerAttributes): MarkerOptions {
        val latLng =
            LatLng(markerAttributes.geoPoint.latitude, markerAttributes.geoPoint.longitude)
        return MarkerOptions().position(latLng).icon(markerBitmapIcon)
    }

    private fun getLocation(markerData: MarkerData): Location {
        val markerLocation = Location("")
        markerLocation.longitude = markerData.longitude
        markerLocation.latitude = markerData.latitude
        return markerLocation
    }


    /**
     * Returns the live tree map itself, ordered by distance from currentLocation.
     */
    private fun getNearbyMarkers() = markersTreeMap

    private fun setupMarkerBounds(newLocation: LatLng): CameraUpdate {
        val bookMarkedLatLngBounds = LatLngBounds.Builder()
        if (boundsPadding == 0) boundsPadding = googleMap.cameraPosition.zoom.toInt()

        // With 8 distances only the first 5 are included; with 3, all 3; with none, only
        // newLocation.
        if (markerDistances.size >= MARKERS_AMOUNT_INCLUDED_IN_BOUNDS)
            markerDistances.subList(0, MARKERS_AMOUNT_INCLUDED_IN_BOUNDS)
                .forEach {
                    bookMarkedLatLngBounds.include(it.marker)
                }
        else
            markerDistances.forEach {
                bookMarkedLatLngBounds.include(it.marker)
            }
        // Including newLocation means the builder always has at least one point, so build() does
        // not fail on an empty list.
        bookMarkedLatLngBounds.include(newLocation)
        return CameraUpdateFactory.newLatLngBounds(
            bookMarkedLatLngBounds.build(),
            boundsPadding
        )
    }

    /**
     * Throws ClassCastException if holder is not an ImageView; sets firstLoad, so the camera zooms
     * to DEFAULT_ZOOM and then runs a second pass.
     */
    fun moveCameraPosition(holder: View, selectedMarker: Marker) {
        this.marker = holder as ImageView
        this.firstLoad = true
        setCameraPosition(selectedMarker.position.latitude, selectedMarker.position.longitude)
    }

    /**
     * Keeps the current zoom and animates a single time before fading the holder in.
     */
    fun moveCameraPosition(holder: View, selectedDeal: DealData) {
        this.marker = holder as ImageView
        this.firstLoad = false
        setCameraPosition(selectedDeal.attributes.location.geoPoint.latitude, selectedDeal.attributes.location.geoPoint.longitude)
    }

    private fun setCameraPosition(latitude: Double, longitude: Double) {

        // Stays at 0,0 when no holder view has been set.
        var pos = IntArray(2)
        marker?.getLocationOnScreen(pos)

        // Offset the target so the location lands below the marker view
        val point = googleMap.projection.fromScreenLocation(getPoint(pos))
        val cameraZoom = cameraZoom

        // Example: if the point below the view maps to latitude 51.995 and the target is 52.000,
        // the new target is latitude plus 0.005, so the location appears under the view.
        CameraUpdateFactory.newCameraPosition(
            if (firstLoad)
                CameraPosition.Builder().target(
                    LatLng(
                        latitude - (point.latitude - googleMap.cameraPosition.target.latitude),
                        longitude
                    )
                ).zoom(DEFAULT_ZOOM).build()
            else
                CameraPosition.Builder().target(
                    LatLng(
                        latitude - (point.latitude - googleMap.cameraPosition.target.latitude),
                        longitude
                    )
                ).zoom(cameraZoom).build()
        ).also {
            googleMap.animateMapCamera(
                it,
                DURATION,
                object : OnCancelableCallback {
                    override fun onFinish() {
                        // The latitude offset was measured at the zoom before the animation, so
                        // with firstLoad set the position is computed once again at the new zoom.
                        if (firstLoad) {
                            firstLoad = false
                            setCameraPosition(latitude, longitude)
                        } else {
                            marker?.apply {
                                startAnimation(animfadeIn)
                                visible()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Takes the holder's top-left screen position and moves it down by the marker height.
     */
    private fun getPoint(pos: IntArray) = Point(pos[0], pos[1] + MARKER_HEIGHT_IN_PX.dp)

    /**
     * Measured once on first access, so later layout changes of anchorPointer are not picked up.
     */
    val anchorPoint by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val pos = IntArray(2)

        anchorPointer.getLocationOnScreen(pos)

        pos
    }

    /**
     * Read when setCameraPosition starts, which is the zoom the non-firstLoad branch keeps.
     */
    private val cameraZoom: Float
        get() = googleMap.cameraPosition.zoom
}
