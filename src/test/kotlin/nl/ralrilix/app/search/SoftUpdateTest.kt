/*
 * Turns on the backend's soft-update flag, starts the main screen and opens the search tab, then
 * checks that the list's second row is the update banner and that tapping it starts a view intent
 * for the app's store page.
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
import android.content.Intent
import backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class SoftUpdateTest {
    // J6 banner: when the client setting asks for a soft update, the list's second row is the banner, which opens the store
    @Test
    fun softUpdateBannerOpensTheStore() {
        // The flag is a static field of the backend, so every client-settings reply in this JVM
        // reports it; this test never turns it off again.
        BackendServer.softUpdateForTest(true)
        val activity = startMain()
        val list = openSearchTab(activity)
        until { list.adapter!!.itemCount == 3 }
        val banner = row(list, 1)
        assertEquals(listOf("Update app banner title"), texts(banner))
        banner.performClick()
        val intent = waitStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=nl.ralrilix.app", intent.data.toString())
    }
}
