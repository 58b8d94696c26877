/*
 * Runs the search screen's jobs one by one, each on a fresh screen opened the way IntentLauncher
 * opens it. Before that, SearchScreen.returningUser resets the shared statics and loads
 * translations. Tests that need a stored search create it first through storeSearch. They act on
 * views with SearchScreen's tap, tapRow and tapDay helpers, which idle the main looper after each
 * click. Results are read from the views' texts or, after applying, from the backend's stored
 * client settings through backendSettings. Literal texts such as the screen title are those the
 * loaded translations give.
 */
package nl.ralrilix.app.search

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.search.SearchScreen.addDays
import nl.ralrilix.app.search.SearchScreen.backendSettings
import nl.ralrilix.app.search.SearchScreen.day
import nl.ralrilix.app.search.SearchScreen.firstBookableDay
import nl.ralrilix.app.search.SearchScreen.months
import nl.ralrilix.app.search.SearchScreen.monthIndex
import nl.ralrilix.app.search.SearchScreen.monthOf
import nl.ralrilix.app.search.SearchScreen.rangeText
import nl.ralrilix.app.search.SearchScreen.row
import nl.ralrilix.app.search.SearchScreen.shownTexts
import nl.ralrilix.app.search.SearchScreen.tap
import nl.ralrilix.app.search.SearchScreen.tapDay
import nl.ralrilix.app.search.SearchScreen.tapRow
import nl.ralrilix.app.search.SearchScreen.text
import nl.ralrilix.app.views.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** The search screen's jobs, each from its start: the screen as IntentLauncher opens it for a returning user. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    /**
     * Runs before each test, so an earlier test's statics and client data do not leak into the
     * next job.
     */
    @Before fun user() = SearchScreen.returningUser()

    // Job 1: the screen opens with the stored search (place, dates, rooms and people)
    @Test
    fun opensWithTheStoredSearch() {
        // The dates come from the system settings' first bookable day, not from a fixed date. The
        // range starts three days after it and lasts two nights.
        val from = addDays(firstBookableDay(), 3)
        val till = addDays(from, 2)
        // Written to the backend before the screen opens, so the screen can read it at start.
        SearchScreen.storeSearch("city:utrecht", 2, 3, day.format(from), day.format(till))
        val screen = SearchScreen.open()

        assertEquals("Zoeken gegevens kop scherm", text(screen, R.id.screen_title))
        assertEquals("Zoeken gegevens knop titel", text(screen, R.id.button_title_textView))
        // The stored place shows as the bar's hint, not as its text.
        assertEquals("Utrecht", screen.findViewById<EditText>(R.id.search_bar).hint.toString())
        assertEquals("2", row(screen, R.id.room_amount_view, R.id.amount_textView))
        assertEquals("Label nummer van kamers meervoud", row(screen, R.id.room_amount_view, R.id.description))
        assertEquals("3", row(screen, R.id.person_amount_view, R.id.amount_textView))
        assertEquals("Label nummer van volwassenen meervoud", row(screen, R.id.person_amount_view, R.id.description))
        // rangeText builds the expected title from the same two dates, so this check holds
        // whatever those dates turn out to be.
        assertEquals(rangeText(from, till), text(screen, R.id.calendar_bar_title))
    }

    // Job 1 across a configuration change: the recreated screen still shows the stored search
    @Test
    fun keepsTheStoredSearchWhenRecreated() {
        // No dates are given, so the request carries no date range, only the rooms and people.
        SearchScreen.storeSearch("city:utrecht", 2, 3)
        val controller = SearchScreen.openController()
        // recreate destroys the activity and builds it again. pass then lets its delayed posts run
        // before the counts are read.
        controller.recreate()
        SearchScreen.pass(50)
        val screen = controller.get()
        assertEquals("2", row(screen, R.id.room_amount_view, R.id.amount_textView))
        assertEquals("3", row(screen, R.id.person_amount_view, R.id.amount_textView))
    }

    // Job 2: where, from the city list (GET /city-groups?include=cities)
    @Test
    fun choosesACityFromTheList() {
        val screen = SearchScreen.open()
        val bar = screen.findViewById<EditText>(R.id.search_bar)
        bar.requestFocus()
        // The list fills asynchronously, so the test waits for one entry and then checks several
        // at once.
        Host.waitUntil { shownTexts(screen.findViewById(R.id.city_list)).contains("Antwerpen") }
        assertTrue(shownTexts(screen.findViewById(R.id.city_list)).containsAll(listOf("Nederland", "Amsterdam", "Utrecht", "België")))

        tapRow(screen.findViewById(R.id.city_list), "Utrecht")

        assertEquals("Utrecht", bar.text.toString())
        // Picking a city hides the whole list section.
        assertFalse(screen.findViewById<View>(R.id.list_section).isShown)
    }

    // Job 3: where, by typing a place (POST /location/search); no results shown as such
    @Test
    fun choosesATypedPlace() {
        val screen = SearchScreen.open()
        val bar = screen.findViewById<EditText>(R.id.search_bar)
        val places = screen.findViewById<View>(R.id.google_places_list)
        bar.requestFocus()
        bar.setText("vondel")
        // Gives the screen's delayed search 250 ms of looper time to run after typing, before the
        // wait for results.
        SearchScreen.pass(250)
        Host.waitUntil { shownTexts(places).contains("Vondelpark, Amsterdam") }

        tapRow(places, "Vondelpark, Amsterdam")
        assertEquals("Vondelpark, Amsterdam", bar.text.toString())

        bar.requestFocus()
        bar.setText("xyzzy")
        SearchScreen.pass(250)
        Host.waitUntil { screen.findViewById<View>(R.id.no_results).isShown }
        // The empty-state text must equal the translation for its key. The next check also accepts
        // either of two endings.
        assertEquals(LocaleHandler.getTranslation("9623.WhyNot_SearchDataEmptyStateMessage"), text(screen, R.id.txt_no_city_found))
        assertTrue(text(screen, R.id.txt_no_city_found).endsWith("empty state message") || text(screen, R.id.txt_no_city_found).endsWith("leeg status bericht"))
    }

    // Job 4: where, "in my area": the location permission, the no-GPS dialog, and on the return from the location
    // settings the device's location is the pick that the search applies
    @Test
    fun choosesInMyArea() {
        // Both providers are turned off, so after permission is granted the screen finds no
        // location and shows its allow-location dialog.
        val gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val screen = SearchScreen.open()
        screen.findViewById<View>(R.id.my_current_location1).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        // Robolectric shows no permission dialog, so the test reads the last request and answers
        // it by hand under the same code, 42.
        assertEquals(42, request.requestCode)
        // The permissions are granted in the shadow application before the result is delivered, so
        // any later permission check passes. The result array has two grant entries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        screen.onRequestPermissionsResult(42, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        Host.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains(LocaleHandler.getTranslation("9545.WhyNot_OverallAlertAllowLocationTitle")))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var settings: ShadowActivity.IntentForResult? = null
        // Polls until the positive button has started the location settings screen for a result,
        // and keeps that request to answer below.
        Host.waitUntil { settings = shadowOf(screen).nextStartedActivityForResult; settings?.intent?.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS }

        // GPS is turned on before RESULT_OK comes back, so on the return the device has an enabled
        // provider.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(screen).receiveResult(settings!!.intent, Activity.RESULT_OK, null)
        val bar = screen.findViewById<EditText>(R.id.search_bar)
        Host.waitUntil { bar.text.toString() == LocaleHandler.getTranslation("9541.WhyNot_SearchDataButtonInMyArea") }
        screen.findViewById<View>(R.id.booking_button).performClick()
        Host.waitUntil { screen.isFinishing }
        // The stored search_id device:location shows that the device's location was the pick the
        // apply sent.
        assertEquals("device:location", backendSettings()["search_id"].asString)
    }

    // Job 5: rooms and adults, keeping rooms <= adults <= 2 x rooms
    @Test
    fun countsRoomsAndAdults() {
        val screen = SearchScreen.open()
        // Starting from 1 room and 2 adults, three adult taps give 5 adults. Rooms rise to 3,
        // because 5 adults exceed 2 x 2.
        repeat(3) { tap(screen, R.id.person_amount_view, R.id.plus_button) }
        assertEquals("3", row(screen, R.id.room_amount_view, R.id.amount_textView))
        assertEquals("5", row(screen, R.id.person_amount_view, R.id.amount_textView))

        // Dropping to 2 rooms lowers adults from 5 to 4, the most that 2 rooms allow.
        tap(screen, R.id.room_amount_view, R.id.minus_button)
        assertEquals("2", row(screen, R.id.room_amount_view, R.id.amount_textView))
        assertEquals("4", row(screen, R.id.person_amount_view, R.id.amount_textView))

        // Raising rooms from 2 to 5 pulls adults up from 4 to 5, since adults may not be fewer
        // than rooms.
        repeat(3) { tap(screen, R.id.room_amount_view, R.id.plus_button) }
        assertEquals("5", row(screen, R.id.room_amount_view, R.id.amount_textView))
        assertEquals("5", row(screen, R.id.person_amount_view, R.id.amount_textView))
    }

    // Job 6: dates, from the first bookable month: a tap picks the start, a second the end, and the calendar closes
    @Test
    fun picksDates() {
        val screen = SearchScreen.open()
        // With no stored dates, the title shows the no-preference label.
        assertEquals("Datum geen voorkeur label", text(screen, R.id.calendar_bar_title))
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        // Each poll idles the looper itself, so the list's delayed posts run. Three months are
        // shown at first.
        Host.waitUntil { SearchScreen.pass(50); months(screen.findViewById(R.id.calendar_list)).size == 3 }
        // monthIndex and monthOf both count year * 12 + month, so equal values mean the same
        // month.
        assertEquals(monthIndex(firstBookableDay()), monthOf(months(screen.findViewById(R.id.calendar_list))[0]))

        val from = addDays(firstBookableDay(), 1)
        val till = addDays(from, 3)
        tapDay(screen.findViewById(R.id.calendar_list), from)
        // After one tap the title shows only the start, with nothing after the dash.
        assertEquals(rangeText(from, null), text(screen, R.id.calendar_bar_title))
        tapDay(screen.findViewById(R.id.calendar_list), till)

        assertEquals(rangeText(from, till), text(screen, R.id.calendar_bar_title))
        // The second tap sets the end and closes the calendar list.
        assertFalse(screen.findViewById<View>(R.id.calendar_list).isShown)
    }

    // Job 7: apply the search (PATCH /client-settings), opened from discover: the search tab opens next
    @Test
    fun appliesTheSearch() {
        // Marks the screen as opened from discover. That flag is what leads apply to set
        // MainActivity.mustNavigateToSearchView.
        SearchActivity.fromDisoverView = true
        val screen = SearchScreen.open()
        screen.findViewById<EditText>(R.id.search_bar).requestFocus()
        Host.waitUntil { shownTexts(screen.findViewById(R.id.city_list)).contains("Utrecht") }
        tapRow(screen.findViewById(R.id.city_list), "Utrecht")
        // One room more, for 2 rooms; adults stay at 2, within rooms <= adults <= 2 x rooms.
        tap(screen, R.id.room_amount_view, R.id.plus_button)
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        Host.waitUntil { SearchScreen.pass(50); months(screen.findViewById(R.id.calendar_list)).isNotEmpty() }
        val from = addDays(firstBookableDay(), 2)
        tapDay(screen.findViewById(R.id.calendar_list), from)
        tapDay(screen.findViewById(R.id.calendar_list), addDays(from, 2))

        screen.findViewById<View>(R.id.booking_button).performClick()
        Host.waitUntil { screen.isFinishing }

        val stored = backendSettings()
        assertEquals("city:utrecht", stored["search_id"].asString)
        assertEquals(2, stored["search_num_rooms"].asInt)
        assertEquals(2, stored["search_num_people"].asInt)
        // Dates are stored in the yyyy-MM-dd form that day formats.
        assertEquals(day.format(from), stored["search_date_range"].asJsonObject["from"].asString)
        assertEquals(day.format(addDays(from, 2)), stored["search_date_range"].asJsonObject["till"].asString)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.loading_view).visibility)
        assertTrue(MainActivity.mustNavigateToSearchView)
    }

    // Job 7: close without applying leaves the stored search as it was
    @Test
    fun closesWithoutApplying() {
        val screen = SearchScreen.open()
        tap(screen, R.id.room_amount_view, R.id.plus_button)
        screen.findViewById<View>(R.id.close_button).performClick()

        assertTrue(screen.isFinishing)
        // The backend still holds 1 room, because the tap up to 2 was never sent.
        assertEquals(1, backendSettings()["search_num_rooms"].asInt)
    }

    // Job 6 rules: an earlier second tap moves the start; closing with only a start makes one night; no preference
    @Test
    fun dateRules() {
        val screen = SearchScreen.open()
        val list = screen.findViewById<View>(R.id.calendar_list)
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        Host.waitUntil { SearchScreen.pass(50); months(list).isNotEmpty() }
        val from = addDays(firstBookableDay(), 5)
        tapDay(list, from)
        // A second tap two days before the start moves the start there and sets no end, so the
        // list stays open.
        tapDay(list, addDays(from, -2))
        assertEquals(rangeText(addDays(from, -2), null), text(screen, R.id.calendar_bar_title))
        assertTrue(list.isShown)

        // Closing with only a start fills in one night: from - 2 to from - 1.
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        assertEquals(rangeText(addDays(from, -2), addDays(from, -1)), text(screen, R.id.calendar_bar_title))

        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        // No preference clears the range, puts back the label and closes the list.
        screen.findViewById<View>(R.id.no_preference_button).performClick()
        assertEquals("Datum geen voorkeur label", text(screen, R.id.calendar_bar_title))
        assertFalse(list.isShown)
    }

    // Job 6 rules: show more adds months up to the month of the last bookable day, then hides itself
    @Test
    fun showMoreReachesTheLastBookableMonth() {
        val screen = SearchScreen.open()
        val list = screen.findViewById<View>(R.id.calendar_list)
        val more = screen.findViewById<View>(R.id.load_more_button)
        screen.findViewById<View>(R.id.title_bar_main_view).performClick()
        Host.waitUntil { SearchScreen.pass(50); months(list).isNotEmpty() }
        // At most twelve taps, each only while the button is shown. The test relies on these taps
        // reaching the last bookable month.
        repeat(12) { if (more.isShown) more.performClick(); Host.waitUntil { true } }

        assertFalse(more.isShown)
        assertEquals(monthIndex(SearchScreen.lastBookableDay()), monthOf(months(list).last()))
        // Every month from first to last is listed. For example, indices 24290 and 24301 give
        // 24301 - 24290 + 1 = 12 months.
        assertEquals(monthIndex(SearchScreen.lastBookableDay()) - monthIndex(firstBookableDay()) + 1, months(list).size)
    }

    // Jobs 1 and 7: a stored range that starts on the first bookable day is kept when the search is applied
    @Test
    fun keepsAStoredRangeFromTheFirstBookableDay() {
        // The stored range starts exactly on the first bookable day, the edge case this test
        // checks.
        val from = firstBookableDay()
        SearchScreen.storeSearch("city:amsterdam", 1, 2, day.format(from), day.format(addDays(from, 2)))
        val screen = SearchScreen.open()
        screen.findViewById<View>(R.id.booking_button).performClick()
        Host.waitUntil { screen.isFinishing }

        // Null-safe reads, so a missing date range makes the equality fail instead of throwing.
        assertEquals(day.format(from), backendSettings()["search_date_range"]?.asJsonObject?.get("from")?.asString)
    }
}
