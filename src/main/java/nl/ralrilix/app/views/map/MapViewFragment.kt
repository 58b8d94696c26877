/*
 * Embeds a Google Map with one marker inside a framed, optionally resized container. Callers chain
 * the setters, each returning the fragment, which only store fields. onActivityCreated then finds
 * the child SupportMapFragment and frame, applies size and background, and requests the map
 * asynchronously. onMapReady styles the map and, for a non-zero coordinate, adds a marker and
 * zooms to it. Size and frame setters called after onActivityCreated are not reapplied.
 */
package nl.ralrilix.app.views.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.extensions.dp
import nl.ralrilix.app.extensions.setStyle
import nl.ralrilix.app.models.geo.GeoPoint

class MapViewFragment() : BaseFragment(), OnMapReadyCallback {
    companion object{
        /**
         * These are the frame styles accepted by setFrameColor; setCustomParams maps each one to a
         * background drawable.
         */
        val CYAN_FRAME = 0
        val WHITE_FRAME = 1
        val SMOKE_WHITE_FRAME = 2
    }

    private var frameColor = WHITE_FRAME
    private var customHeight : Int? = null
    private var customWidth : Int? = null
    private var geoPoint = GeoPoint()
    private var mapFragment: SupportMapFragment? = null
    private var googleMapView : FragmentContainerView? = null
    private var mapFrame : FrameLayout? = null
    /**
     * Assigned only in onMapReady, so reading it before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap
    private var callback : ((GeoPoint) -> Unit)? = null

    fun setGeoPoint(geoPoint: GeoPoint) : MapViewFragment{
        this.geoPoint = geoPoint
        return this
    }

    /**
     * Null, or any value outside the three frame constants, keeps the current style, so
     * setFrameColor(5) on a fresh fragment leaves WHITE_FRAME.
     */
    fun setFrameColor(customColor: Int?) : MapViewFragment{
        customColor?.run {
            if (this == CYAN_FRAME || this == WHITE_FRAME || this == SMOKE_WHITE_FRAME) {
                frameColor = this
            }
        }
        return this
    }
    fun setOnClickListener(callback: (GeoPoint) -> Unit) : MapViewFragment{
        this.callback = callback
        return this
    }
    /**
     * Null is ignored rather than clearing an earlier value, and setCustomWidth behaves the same
     * way.
     */
    fun setCustomHeight(customHeight: Int?) : MapViewFragment{
        if(customHeight != null){
            this.customHeight = customHeight
        }
        return this
    }
    fun setCustomWidth(customWidth: Int?) : MapViewFragment{
        if(customWidth != null){
            this.customWidth = customWidth
        }
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeUIComponents()
        setCustomParams()
        mapFragment?.getMapAsync(this)
        mapFrame?.run {
            isClickable = false
            isEnabled = false
        }
    }

    private fun initializeUIComponents() {
        // The non-null cast throws if R.id.view_google_map is absent or holds another fragment
        // type.
        mapFragment = childFragmentManager.findFragmentById(R.id.view_google_map) as SupportMapFragment
        mapFrame = view?.findViewById(R.id.map_frame)
    }

    private fun setCustomParams(){
        // A custom height sets both dimensions and gives a square. A custom width is applied
        // afterwards and overrides only the width, so setCustomHeight(150).setCustomWidth(300)
        // yields 150 dp high by 300 dp wide.
        customHeight?.let { height ->
            googleMapView = view?.findViewById(R.id.view_google_map)
            googleMapView?.run {
                val layoutParams = this.layoutParams
                layoutParams.height = height.dp
                layoutParams.width = height.dp
                this.layoutParams = layoutParams
            }
        }
        customWidth?.let { width ->
            val widthMapView : FragmentContainerView? = view?.findViewById(R.id.view_google_map)
            widthMapView?.run {
                val layoutParams = this.layoutParams
                layoutParams.width = width.dp
                this.layoutParams = layoutParams
            }
        }

        mapFrame?.run {
            activity?.run {
                // activity supplies the Context for the drawables. WHITE_FRAME, the default, falls
                // into the last branch and gets the radius-15 white drawable.
                if(frameColor == SMOKE_WHITE_FRAME) background = ContextCompat.getDrawable(this, R.drawable.element_rectangle_frame_white_smoke_radius_8_0) else
                    if(frameColor == CYAN_FRAME) background = ContextCompat.getDrawable(this, R.drawable.element_rectangle_frame_light_cyan_radius_8_0)
                    else background = ContextCompat.getDrawable(this, R.drawable.item_rectangle_frame_white_radius_15)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // A null map is ignored and leaves googleMap uninitialized.
        googleMap?.run {
            this@MapViewFragment.googleMap = this
            googleMap.setStyle()

            // A zero in either coordinate skips the marker and camera, so latitude 0.0 with
            // longitude 4.9 shows no marker. moveCamera jumps to the point, then animateCamera
            // zooms to level 16 on the same spot.
            if(geoPoint.latitude != 0.0 && geoPoint.longitude != 0.0){
                googleMap.addMarker(MarkerOptions().position(LatLng(geoPoint.latitude, geoPoint.longitude)).icon(
                    markerIcon))
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(geoPoint.latitude, geoPoint.longitude)))
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(geoPoint.latitude, geoPoint.longitude),
                    16f
                ))
            }
        }
    }
}
