/*
 * Checks under Robolectric, on a screen sized by the qualifiers, that a device location fix
 * reaches the search map. The test switches location on, starts MainActivity with the search set
 * to the device location and delivers a fix. It then opens the search tab and waits for the
 * markers and a settled camera before reading any coordinate.
 */
package nl.ralrilix.app.location

import android.graphics.Point
import android.view.View
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.fixInUtrecht
import nl.ralrilix.app.discover.locationOn
import nl.ralrilix.app.discover.startMain
import nl.ralrilix.app.discover.until
import nl.ralrilix.app.search.cameraSettled
import nl.ralrilix.app.search.openSearchTab
import nl.ralrilix.app.search.searchMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LocationTrackingTest {
    // J10: MainActivity binds the location service; with the search on the device's location, its fix is
    // the coordinate the search map puts at its anchor
    @Test
    fun trackedFixIsTheSearchCoordinate() {
        val gps = locationOn()
        val activity = startMain("device:location")
        gps.fixInUtrecht()
        openSearchTab(activity)
        val map = searchMap(activity)
        // Waiting for all five markers means the results are in before the camera is read.
        until { map.markers.size == 5 }
        cameraSettled(map)
        // The anchor view's screen position is mapped back to a coordinate by the map's
        // projection; the latitude must fall within 0.01 and the camera's longitude within 0.001.
        val anchor = IntArray(2).also { activity.findViewById<View>(R.id.anchor_75).getLocationOnScreen(it) }
        val place = map.projection.fromScreenLocation(Point(anchor[0], anchor[1]))
        assertEquals(52.0907, place.latitude, 0.01)
        assertEquals(5.1214, map.cameraPosition.target.longitude, 0.001)
    }
}
