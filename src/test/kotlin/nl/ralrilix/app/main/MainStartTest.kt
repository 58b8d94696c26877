/*
 * Covers MainActivity's start paths against the backend: a first install routed to onboarding, a
 * returning client with an open cart routed to the booking details, and that start again with a
 * failing account lookup. Each test sets up the stored state through ScreenKit before start(),
 * since MainActivity acts on it during setup. openCart calls the backend directly and sends the
 * stored jwt, so it runs after the returning-user setup.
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
class MainStartTest {

    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Titles of the four bottom navigation items, in fixed order; the !! fails the test if the
     * view is missing.
     */
    private fun MainActivity.tabTitles() = listOf(R.id.action_discover, R.id.action_search, R.id.action_booking, R.id.action_contact)
        .map { bottomNavigationView!!.menu.findItem(it).title.toString() }

    private fun openCart() {
        // The dates count from today, so the stay always lies ahead: if today is the 1st, the
        // range runs from the 11th till the 13th.
        val from = LocalDate.now().plusDays(10)
        ScreenKit.call("POST", "/carts", """{"deal_id":"101","date_range":{"from":"$from","till":"${from.plusDays(2)}"},"people":2,"rooms":1}""")
    }

    // Job 1: first start makes a client, loads the texts, registers the device and opens onboarding
    @Test
    fun firstStartMakesClientLoadsTextsAndOpensOnboarding() {
        ScreenKit.fresh()
        val main = start().get()
        // Peeking leaves the intent in place, so the next line can still take it with
        // nextStartedActivity.
        Host.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // The tab titles come from the texts loaded at start, so they show that the loading took
        // place.
        assertEquals(listOf("Menu tab bar discover", "Menu tab bar search", "Menu tab bar bookings", "Menu tab bar menu"), main.tabTitles())
        assertTrue(ApplicationPreference.getString("jwt").isNotEmpty() && ApplicationPreference.getString("deviceRef").startsWith("client-"))
    }

    // Job 2: a returning start with an open cart opens the booking details with the client's account
    @Test
    fun returningStartResumesTheOpenCart() {
        ScreenKit.returning()
        openCart()
        val main = start().get()
        Host.waitUntil { shadowOf(main.application).peekNextStartedActivity() != null }
        // The booking screen is read from the application's started activities rather than the
        // activity's own.
        assertEquals(BookingAccountInfoActivity::class.java.name, shadowOf(main.application).nextStartedActivity.component?.className)
        // The account the booking screen received must carry the id stored as deviceRef.
        assertEquals(ApplicationPreference.getString("deviceRef"), BookingAccountInfoActivity.accountInfoData?.accountData?.id)
    }

    // Job 2, error path: a failed GET /accounts shows the backend's error and opens no booking screen
    @Test
    fun failedAccountShowsTheErrorInsteadOfTheBooking() {
        ScreenKit.returning()
        openCart()
        // Overwriting deviceRef after the cart exists makes the account lookup ask for an id the
        // backend does not know.
        ApplicationPreference.setValue("deviceRef", "client-unknown")
        val main = start().get()
        Host.waitUntil { dialogTexts().isNotEmpty() }
        // Only the title and message are compared; take(2) leaves out the button texts.
        assertEquals(listOf("Something went wrong", "This item does not exist."), dialogTexts().take(2))
        assertNull(shadowOf(main.application).peekNextStartedActivity())
    }
}
