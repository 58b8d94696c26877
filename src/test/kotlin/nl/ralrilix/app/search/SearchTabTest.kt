/*
 * Starts the main screen at set screen sizes and checks the search tab. One test checks the
 * sheet's header and deal rows, the five markers on the map and the camera centred on the searched
 * place, with the latitude read under the anchor_75 view. A tap on a row must then open the deal
 * details. The other test checks that a search with one deal lists it exactly once. Map positions
 * are read only after cameraSettled.
 */
package nl.ralrilix.app.search

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.discoverList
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
import org.robolectric.annotation.GraphicsMode

/**
 * The w411dp-h891dp qualifiers fix the screen size, so the anchor view lands on a known map point.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SearchTabTest {
    // J6 + J7: the search tab lists the search's deals in the sheet and puts every deal's marker on the map around the place
    @Test
    fun searchTabShowsDealsAndMarkers() {
        val activity = startMain()
        val list = openSearchTab(activity)
        // The header shows the stored place and the number of persons as two separate texts.
        assertEquals(listOf("Search in Amsterdam", "2 persons"), texts(activity.findViewById(R.id.search_header_view)))
        assertEquals("Drawer list title", texts(activity.findViewById(R.id.header_main_view)).single())
        assertEquals(listOf("Canal house stay in Amsterdam", "Design hotel by the Vondelpark"),
            (0 until list.adapter!!.itemCount).map { texts(row(list, it).findViewById(R.id.deal_title)).single() })
        val map = searchMap(activity)
        until { map.markers.size == 5 }
        cameraSettled(map)
        // Turns the anchor_75 view's screen position into a map coordinate through the projection.
        // The latitude checked is the place under that anchor, within 0.01 degrees.
        val anchor = IntArray(2).also { activity.findViewById<View>(R.id.anchor_75).getLocationOnScreen(it) }
        val place = map.projection.fromScreenLocation(android.graphics.Point(anchor[0], anchor[1]))
        assertEquals(52.3728, place.latitude, 0.01)
        assertEquals(4.8936, map.cameraPosition.target.longitude, 0.001)
        row(list, 0).findViewById<View>(R.id.ll_item).performClick()
        assertEquals("nl.ralrilix.app.views.deals.details.DealDetailsActivity", waitStarted().component?.className)
    }

    // J6: a search that finds one deal lists it once, though the tab's start loads the first page more than once
    @Test
    @Config(qualifiers = "w393dp-h851dp-440dpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSingleDealIsListedOnce() {
        val activity = startMain("city:antwerpen")
        // Waits for the discover list first, so the search tab starts after discover has loaded.
        discoverList(activity)
        val window = activity.window.decorView
        // Draws the whole window once into an off-screen ARGB_8888 bitmap, so every view goes
        // through a draw pass before the tab opens.
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        val list = openSearchTab(activity)
        // Scrolls half the list's height, then polls for three seconds so any further page loads
        // can add rows before the count is read.
        list.scrollBy(0, list.height / 2)
        val end = System.currentTimeMillis() + 3000
        until { System.currentTimeMillis() > end }
        // Exactly one title is expected: a first page loaded more than once would list this deal
        // twice.
        assertEquals(listOf("Harbour hotel in Antwerp"),
            (0 until list.adapter!!.itemCount).map { texts(row(list, it).findViewById(R.id.deal_title)).single() })
    }
}
