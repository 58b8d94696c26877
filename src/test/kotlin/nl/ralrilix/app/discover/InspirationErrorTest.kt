/*
 * Checks that when the backend refuses the update an inspiration sends, the app shows an error
 * dialog, hides the loading overlay and keeps the discover tab showing.
 */
package nl.ralrilix.app.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InspirationErrorTest {
    // J2 error path: a refused update shows the error, takes the loading overlay away and stays on discover
    @Test
    fun refusedInspirationUpdateShowsTheError() {
        val activity = startMain()
        val list = discoverList(activity)
        // A token the backend does not accept makes the inspiration's update fail.
        ApplicationPreference.setValue("jwt", "not-a-token")
        val carousel = row(list, 2).findViewById<RecyclerView>(R.id.inspiration_list)
        // Taps the inspiration at position 1 of the carousel in row 2.
        row(carousel, 1).findViewById<View>(R.id.cell_main_view).performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_view).visibility)
        // The search tab must stay hidden after a failure.
        assertTrue(!searchTabShown(activity))
    }
}
