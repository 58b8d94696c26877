/*
 * Checks that tapping an inspiration changes the search, reloads the discover and search tabs, and
 * switches to the search tab.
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
class InspirationTest {
    // J2: an inspiration sets the search to it, both tabs reload, and the search tab shows
    @Test
    fun inspirationSetsTheSearchAndShowsTheSearchTab() {
        val activity = startMain()
        val list = discoverList(activity)
        val carousel = row(list, 2).findViewById<RecyclerView>(R.id.inspiration_list)
        // The inspiration at position 1 leads to Utrecht, as the texts below expect.
        row(carousel, 1).findViewById<View>(R.id.cell_main_view).performClick()
        until { searchTabShown(activity) }
        // The search tab's header reflects the new search.
        until { texts(activity.findViewById(R.id.search_header_view)).firstOrNull() == "Search in Utrecht" }
        // The discover list was reloaded too, since its section title now names Utrecht.
        until { texts(row(list, 3)) == listOf("Hotels in Utrecht") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_view).visibility)
    }
}
