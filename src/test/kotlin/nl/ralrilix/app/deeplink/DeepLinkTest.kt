/*
 * Checks how MainActivity routes a https link given to it by a VIEW intent, either as its launch
 * intent or delivered later through newIntent. Each test drives the activity with links on one
 * host and then checks either the selected bottom tab or the intent the application started. City
 * links also leave the chosen city in the stored preferences, and browser and store links are read
 * back from the application's record of started activities.
 */
package nl.ralrilix.app.deeplink

import android.content.Intent
import android.net.Uri
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.models.city.CityResource
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.push.Phone
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    /**
     * Each test starts from a returning user's state, with Phone.start run after it.
     */
    @Before fun install() { Host.returningUser(); Phone.start() }

    /**
     * Only the path varies, so the route chosen depends on the path alone.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com$path"))

    /**
     * The shadow of the application context, whose record of started activities holds the intents
     * that the links forward.
     */
    private val opened get() = shadowOf(Application.appContext as android.app.Application)

    // Job: a link opened from outside, at start and while the app runs, shows the tab of its target
    @Test
    fun viewIntentOpensItsTarget() {
        // The link arrives in the launch intent, so the route is taken while the activity is being
        // set up.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("/contact")).setup()
        Host.waitUntil { controller.get().bottomNavigationView?.selectedItemId == R.id.action_contact }
        // Delivered to the running activity, as a link opened while the app is in front.
        controller.newIntent(link("/bookings"))
        Host.waitUntil { controller.get().bottomNavigationView?.selectedItemId == R.id.action_booking }
    }

    // Rules: a city link switches the selected city (matched in the city groups); preview and unsubscribe
    // links open the browser; /app links open the store
    @Test
    fun linkRules() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.newIntent(link("/utrecht"))
        Host.waitUntil { controller.get().bottomNavigationView?.selectedItemId == R.id.action_search }
        // The city is matched by its slug, and the result is kept in the stored selectedCity
        // model.
        assertEquals("utrecht", ApplicationPreference.getModelObject("selectedCity", CityResource::class.java)?.slug)
        for (path in listOf("/deal/preview/101", "/nieuwsbrief/uitschrijven")) {
            controller.newIntent(link(path))
            // peek waits without taking the intent, and nextStartedActivity then takes it, so the
            // next path's wait sees only its own intent.
            Host.waitUntil { opened.peekNextStartedActivity() != null }
            // The browser gets the same URL as the link.
            assertEquals("https://www.example.com$path", opened.nextStartedActivity.dataString)
        }
        controller.newIntent(link("/app"))
        Host.waitUntil { opened.peekNextStartedActivity() != null }
        // Store links open the market URI built from the app's package name.
        assertEquals("market://details?id=nl.ralrilix.app", opened.nextStartedActivity.dataString)
    }
}
