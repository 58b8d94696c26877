package nl.ralrilix.app.search

import android.view.View
import nl.ralrilix.app.R
import nl.ralrilix.app.search.SearchScreen.months
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Error path of job 6: the system settings (GET /system) never came, so the calendar has no months to show. */
@RunWith(RobolectricTestRunner::class)
class SearchWithoutSystemSettingsTest {
    // Job 6: the dates bar and "show more" stay usable without the calendar's settings
    @Test
    fun datesBarWithoutSystemSettings() {
        SearchScreen.returningUser(loadTranslations = false)
        val screen = SearchScreen.open()
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        screen.findViewById<View>(R.id.load_more_button).performClick()
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()

        assertTrue(months(screen.findViewById(R.id.calendar_list)).isEmpty())
        assertTrue(!screen.isFinishing)
    }
}
