/*
 * Renders one chat message as either text or a map message, chosen by the message's type string;
 * any other type leaves the views as they were. Text messages get their body through
 * checkForNewLineReplaceable and a time label shown or hidden by showTimeLabel. Map messages
 * inflate a map layout from a ViewStub on the first bind and style its frame. The frame opens a
 * maps intent for the message's geoPoint when tapped, and the activity's SupportMapFragment is
 * asked to move its camera there. The holder is also an OnMapReadyCallback whose onMapReady keeps
 * and styles the map it gets.
 */
package nl.ralrilix.app.views.booking.chatoverview.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.view.ViewStub
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.checkForNewLineReplaceable
import nl.ralrilix.app.extensions.moveCamera
import nl.ralrilix.app.extensions.setStyle
import nl.ralrilix.app.extensions.toLatLng
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.booking.messages.BookingMessage

@Suppress("DEPRECATION")
class ChatMessageViewHolder constructor(val view: View, val activity: BaseActivity?) :
    CustomViewHolder(view), OnMapReadyCallback {

    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null

    private val chatMessage: TextView? = view.findViewById(R.id.message)
    private val messageTime: TextView? = this.view.findViewById(R.id.message_time)
    private val mapView: ViewStub? = this.view.findViewById(R.id.map_view)

    fun bind(message: BookingMessage) {
        when (message.data.attributes.type) {
            "text" -> {
                chatMessage?.apply {
                    this.text = message.data.attributes.message.checkForNewLineReplaceable()
                }

                // Visibility is set on every bind because holders are reused; the text is set even
                // when the label is hidden.
                messageTime?.apply {
                    if (message.data.attributes.showTimeLabel) {
                        this.visible()
                    } else {
                        this.gone()
                    }
                    this.text = message.data.attributes.timeLabel
                }
            }
            "map" -> {
                mapView?.apply {
                    // inflate() replaces the stub in its parent and returns the inflated root; a
                    // stub can be inflated only once, so a rebound holder finds the root by its id.
                    val mapViewRoot = if (this.parent != null) this.inflate() else view.findViewById(R.id.map_frame)

                    // On a rebound holder the root already is the map_frame view, and findViewById
                    // on a view matches the view itself, so both paths give the same frame.
                    val mapFrame = mapViewRoot.findViewById<FrameLayout?>(R.id.map_frame)
                    val geoPoint = message.data.attributes.params.geoPoint

                    // Without an activity there is no context for the drawable, so the frame keeps
                    // its current background and gets no click listener.
                    if (activity != null) {
                        mapFrame?.apply {
                            this.background = ContextCompat.getDrawable(
                                activity,
                                R.drawable.element_rectangle_frame_white_smoke_radius_8_0
                            )

                            setOnClickListener {
                                intentLauncher.launchGoogleMapsAppIntent(geoPoint = geoPoint)
                            }
                        }
                    }

                    // The fragment is looked up by id in the activity's fragment manager, not
                    // among this holder's own views.
                    mapFragment =
                        activity?.supportFragmentManager?.findFragmentById(R.id.view_google_map) as SupportMapFragment

                    // The callback passes 16f, the point's LatLng and markerIcon to moveCamera; a
                    // null geoPoint leaves the camera where it is.
                    mapFragment?.getMapAsync {
                        geoPoint?.let { geoPoint ->
                            it.moveCamera(16f, geoPoint.toLatLng(), markerIcon)
                        }
                    }
                }

                // In the map branch an empty body hides the message view instead of setting empty
                // text.
                chatMessage?.apply {
                    if (message.data.attributes.message == "") {
                        this.gone()
                    } else {
                        this.text = message.data.attributes.message.checkForNewLineReplaceable()
                    }
                }

                // Only the time label's text is set here; its visibility is not touched in this
                // branch.
                messageTime?.apply {
                    this.text = message.data.attributes.timeLabel
                }
            }
        }
    }

    /**
     * Stores the delivered map in googleMap and applies setStyle to it; a null map is ignored.
     */
    override fun onMapReady(map: GoogleMap?) {
        map?.apply {
            googleMap = map
            this.setStyle()
        }
    }
}
