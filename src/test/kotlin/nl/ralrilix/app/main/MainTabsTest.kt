/*
 * Checks how MainActivity shows its four tabs, each in its own container that is visible only
 * while its tab is chosen. One test sets the static one-shot flags between pause and resume, and
 * expects each resume to switch the tab and clear its flag. The other test selects each bottom
 * navigation item in turn and checks its container and its checked state.
 */
package nl.ralrilix.app.main

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import java.time.LocalDate
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.ScreenKit.dialogTexts
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity
import nl.ralrilix.app.views.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.tabTitles() = listOf(R.id.action_discover, R.id.action_search, R.id.action_booking, R.id.action_contact)
        .map { bottomNavigationView!!.menu.findItem(it).title.toString() }

    /**
     * single() throws unless exactly one container is visible, so every call also proves the other
     * three are hidden.
     */
    private fun MainActivity.shownTab(): Int = listOf(R.id.discoverTabContainer, R.id.searchTabContainer, R.id.bookingTabContainer, R.id.contactTabContainer)
        .single { findViewById<FrameLayout>(it).visibility == View.VISIBLE }

    // Job 3: on resume the one-shot flags switch to the search tab and, after a payment, to the bookings tab
    @Test
    fun resumeFlagsSwitchTabsOnce() {
        ScreenKit.returning()
        val controller = start()
        val main = controller.get()
        // Waiting for the first title makes sure the texts are loaded and the screen is set up
        // before any tab is switched.
        Host.waitUntil { main.tabTitles()[0] == "Menu tab bar discover" }
        // The flag is set before pause().resume(), because the switch happens on resume.
        MainActivity.mustNavigateToSearchView = true
        controller.pause().resume()
        Host.waitUntil { main.shownTab() == R.id.searchTabContainer }
        // The first flag has been consumed by now, so the second resume can only switch because of
        // this one.
        MainActivity.paymentCompleted = true
        controller.pause().resume()
        Host.waitUntil { main.shownTab() == R.id.bookingTabContainer }
        assertTrue(main.bottomNavigationView!!.menu.findItem(R.id.action_booking).isChecked)
        // Both flags are false afterwards, which shows each was cleared after use.
        assertTrue(!MainActivity.mustNavigateToSearchView && !MainActivity.paymentCompleted)
    }

    // Job 4: each tab shows its own nav host and hides the other three
    @Test
    fun tabsSwitchBetweenTheirNavHosts() {
        ScreenKit.returning()
        val main = start().get()
        Host.waitUntil { main.tabTitles()[0] == "Menu tab bar discover" }
        // Contact comes first and discover last, so every pick changes the chosen tab and the last
        // pick restores the first tab.
        for ((item, container) in listOf(R.id.action_contact to R.id.contactTabContainer, R.id.action_booking to R.id.bookingTabContainer,
                R.id.action_search to R.id.searchTabContainer, R.id.action_discover to R.id.discoverTabContainer)) {
            main.bottomNavigationView!!.selectedItemId = item
            Host.waitUntil { main.shownTab() == container }
            assertTrue(main.bottomNavigationView!!.menu.findItem(item).isChecked)
        }
    }
}
