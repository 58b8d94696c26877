/*
 * Checks the discover tab of a returning user searching Amsterdam. It covers the header, the
 * carousel, the section title, the deal rows and the sticky bar that appears after scrolling.
 */
package nl.ralrilix.app.discover

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest {
    // J1: header with the search bar and the image, the inspirations, the deals of the search, the sticky bar on scroll
    @Test
    fun discoverShowsHeaderInspirationsAndDeals() {
        val activity = startMain()
        val list = discoverList(activity)
        // Row 0 is the header: the search text, the guests and the search bar title.
        assertEquals(listOf("Search in Amsterdam", "2 persons", "Search bar title"), texts(row(list, 0)))
        val image = row(list, 0).findViewById<ImageView>(R.id.deal_image_view)
        // The header image counts as loaded only once Picasso has set its own drawable class on
        // the view.
        until { image.drawable?.javaClass?.simpleName == "PicassoDrawable" }
        assertTrue(texts(row(list, 2)).containsAll(listOf("Along the canals", "Breakfast included")))
        // Row 3 is the title of the search's deal section.
        assertEquals(listOf("Hotels in Amsterdam"), texts(row(list, 3)))
        // Every row from 4 to the end is a deal, and there are exactly two of them.
        assertEquals(listOf("Canal house stay in Amsterdam", "Design hotel by the Vondelpark"),
            (4 until list.adapter!!.itemCount).map { texts(row(list, it).findViewById(R.id.deal_title)).single() })
        // Scrolls well past the header so that the sticky bar takes its place.
        list.scrollBy(0, 5000)
        until { activity.findViewById<View>(R.id.ll_drawer_header_top).isShown }
        // The sticky bar shows the search and the guests but not the bar title.
        assertEquals(listOf("Search in Amsterdam", "2 persons"), texts(activity.findViewById(R.id.ll_drawer_header_top)))
    }
}
