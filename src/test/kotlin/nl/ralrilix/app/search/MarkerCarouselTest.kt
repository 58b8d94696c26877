/*
 * Opens the main screen at a set size, goes to the search tab and checks the carousel a map marker
 * opens. Tapping the third of five markers must show five cards led by the nearest deal and zoom
 * to 14 on that marker. Scrolling to the second card must pan the camera to its deal, and a click
 * on that card must start the deal details screen. Every camera check first calls cameraSettled,
 * since the map animates and an earlier read would catch a position in between.
 */
package nl.ralrilix.app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.until
import nl.ralrilix.app.discover.row
import nl.ralrilix.app.discover.startMain
import nl.ralrilix.app.discover.texts
import nl.ralrilix.app.discover.waitStarted
import nl.ralrilix.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The w411dp-h891dp qualifiers give the map and carousel a set screen size for the camera and row
 * checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MarkerCarouselTest {
    // J8: a marker shows the carousel of the deals nearest to it, the camera settles on the marker and follows
    // the card swiped to, a card opens its deal
    @Test
    fun markerShowsNearestDealsAndTheCameraFollows() {
        val activity = startMain()
        openSearchTab(activity)
        val map = searchMap(activity)
        // markers[2] below needs all five markers to be placed first.
        until { map.markers.size == 5 }
        cameraSettled(map)
        map.clickMarker(map.markers[2])
        val carousel = activity.findViewById<RecyclerView>(R.id.rv_deal_carousel)
        // Waits for both conditions: the carousel is shown, and its adapter holds one card for
        // each of the five markers.
        until { carousel.isShown && (carousel.adapter?.itemCount ?: 0) == 5 }
        assertTrue(texts(row(carousel, 0)).contains("City break at the Dom Tower"))
        cameraSettled(map)
        // Zoom is checked within 0.01 and longitude within 0.001, so small animation rounding
        // still passes.
        assertEquals(14f, map.cameraPosition.zoom, 0.01f)
        assertTrue(activity.findViewById<View>(R.id.marker_icon).visibility == View.VISIBLE)
        assertEquals(5.1223, map.cameraPosition.target.longitude, 0.001)
        // Smooth scrolling animates, so the camera is read only after it settles again.
        carousel.smoothScrollToPosition(1)
        cameraSettled(map)
        assertEquals(5.158, map.cameraPosition.target.longitude, 0.001)
        assertTrue(texts(row(carousel, 1)).contains("Country estate near Utrecht"))
        row(carousel, 1).findViewById<View>(R.id.cv_deal).performClick()
        // The started activity is compared by class name as a string.
        assertEquals("nl.ralrilix.app.views.deals.details.DealDetailsActivity", waitStarted().component?.className)
    }
}
