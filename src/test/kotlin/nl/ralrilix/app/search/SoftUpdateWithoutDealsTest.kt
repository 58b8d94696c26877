package nl.ralrilix.app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.startMain
import nl.ralrilix.app.discover.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own JVM: the deal list that SoftUpdateTest loads stays cached for ten minutes. */
@RunWith(RobolectricTestRunner::class)
class SoftUpdateWithoutDealsTest {
    // J6 banner: a first page without deals gets no banner
    @Test
    fun noBannerWithoutDeals() {
        BackendServer.softUpdateForTest(true)
        val activity = startMain("city:antwerpen", ",\"search_date_range\":{\"from\":\"2099-01-01\",\"till\":\"2099-01-02\"}")
        activity.findViewById<View>(R.id.action_search).performClick()
        val end = System.currentTimeMillis() + 3000
        until { System.currentTimeMillis() > end }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.bm_recycler_view).adapter!!.itemCount)
    }
}
