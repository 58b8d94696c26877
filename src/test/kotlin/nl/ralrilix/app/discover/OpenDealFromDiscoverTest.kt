/*
 * Checks that tapping a deal in the discover list opens DealDetailsActivity with that deal and its
 * arrangements loaded.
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
import nl.ralrilix.app.views.deals.details.DealDetailsActivity

@RunWith(RobolectricTestRunner::class)
class OpenDealFromDiscoverTest {
    // J5: a deal of the discover list opens the deal screen with its arrangements
    @Test
    fun dealOfTheListOpensTheDealScreen() {
        val activity = startMain()
        val list = discoverList(activity)
        // Row 5 holds the second deal of the Amsterdam search.
        row(list, 5).findViewById<View>(R.id.ll_item).performClick()
        assertEquals(DealDetailsActivity::class.java.name, waitStarted().component?.className)
        // The deal and its arrangements are read from DealDetailsActivity's static fields, which
        // are filled before the intent is started.
        assertEquals("Design hotel by the Vondelpark", DealDetailsActivity.dealDetailData!!.attributes.name)
        assertTrue(!DealDetailsActivity.arrangementResponse.requestFailed)
        // The loading overlay is hidden again once the deal screen has been started.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_view).visibility)
    }
}
