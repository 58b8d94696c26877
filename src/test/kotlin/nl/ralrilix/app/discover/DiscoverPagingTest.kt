/*
 * Scrolls the list of a nearby search and checks that deals are added page by page and that none
 * repeats. The search is patched to device:location before MainActivity starts.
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
class DiscoverPagingTest {
    // J1 paging: a nearby search's deals come page by page (links.next) as the list scrolls, each deal once
    @Test
    fun discoverLoadsTheNextPagesOnScroll() {
        val activity = startMain("device:location")
        val list = discoverList(activity)
        // Rows 0 to 3 come before the deals, and row 3 is the nearby section title.
        assertEquals(listOf("Nearby hotel deals section title"), texts(row(list, 3)))
        until {
            list.scrollBy(0, 2000)
            // Five deal rows after the four leading rows make nine rows in total.
            list.adapter!!.itemCount == 4 + 5
        }
        // Gives the list a bounded chance to grow past nine rows; runCatching swallows the wait
        // giving up, which is the expected outcome.
        runCatching { Host.waitUntil(1000) { list.adapter!!.itemCount > 9 } }
        // Takes each deal row's first text that contains a space as its name.
        val names = (4 until list.adapter!!.itemCount).map { texts(row(list, it)).first { t -> t.contains(" ") } }
        assertEquals(5, names.toSet().size)
        assertEquals(5, names.size)
    }
}
