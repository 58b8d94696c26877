/*
 * Checks that all three search bars start SearchActivity and that SearchActivity's static
 * fromDisoverView flag tells them apart. The discover header's bar and the sticky bar set the
 * flag; the search tab's bar leaves it false.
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
import nl.ralrilix.app.views.search.SearchActivity

@RunWith(RobolectricTestRunner::class)
class SearchBarsTest {
    // J4: the discover header's and sticky search bars, and the search tab's bar, open the search screen
    @Test
    fun searchBarsOpenTheSearchScreen() {
        val activity = startMain()
        val list = discoverList(activity)
        row(list, 0).findViewById<View>(R.id.item_header_searchbar).performClick()
        assertEquals(SearchActivity::class.java.name, waitStarted().component?.className)
        // The flag is static, so it is reset after each check; otherwise the next check would see
        // the value left by the previous one.
        assertTrue(SearchActivity.fromDisoverView)
        SearchActivity.fromDisoverView = false
        activity.findViewById<View>(R.id.ll_drawer_header_top).performClick()
        assertEquals(SearchActivity::class.java.name, waitStarted().component?.className)
        assertTrue(SearchActivity.fromDisoverView)
        SearchActivity.fromDisoverView = false
        // Switches to the search tab through the bottom navigation.
        activity.findViewById<View>(R.id.action_search).performClick()
        until { activity.findViewById<View>(R.id.search_header_view)?.isShown == true }
        activity.findViewById<View>(R.id.search_header_view).performClick()
        assertEquals(SearchActivity::class.java.name, waitStarted().component?.className)
        // The flag was reset just before, so staying false shows that the search tab's bar does
        // not set it.
        assertTrue(!SearchActivity.fromDisoverView)
    }
}
