/*
 * Gives every onboarding test the same first start and covers the location, notification and city
 * pages. OnboardingStart's @Before sets up a fresh install, lets MainActivity start onboarding,
 * builds OnBoardingActivity from that intent and waits for the location page; its @After destroys
 * both controllers. The helpers act for the user and the system: they tap views, press dialog
 * buttons, switch GPS and answer the permission request by calling onRequestPermissionsResult
 * directly. searchTitle reads the stored search back from the backend, and that is how the tests
 * check what a page saved.
 */
package nl.ralrilix.app.onboarding

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.main.ScreenKit
import nl.ralrilix.app.main.ScreenKit.dialogTexts
import nl.ralrilix.app.main.ScreenKit.texts
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.utils.NonSwipeableViewPager
import nl.ralrilix.app.views.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The first start that each onboarding test begins with; each class runs in a JVM of its own, as a fresh install. */
abstract class OnboardingStart {

    /**
     * Both location permissions, in the order handed to onRequestPermissionsResult with one result
     * per entry.
     */
    val location = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Set in firstStart and used by the subclasses' tests and the helpers below.
     */
    lateinit var onboarding: OnBoardingActivity
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var screen: ActivityController<OnBoardingActivity>

    /** A first start: MainActivity opens onboarding with its intent, shown with the location page. */
    @Before
    fun firstStart() {
        ScreenKit.fresh()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.waitUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
        // Robolectric starts nothing by itself, so onboarding is built from the intent
        // MainActivity sent.
        screen = Robolectric.buildActivity(OnBoardingActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        onboarding = screen.get()
        // The English title is expected because ScreenKit.fresh sets the default language.
        Host.waitUntil { title() == "Deals near you" }
    }

    @After
    fun close() { screen.destroy(); main.destroy() }

    /**
     * Calling toString on a null text gives "null", so the waits keep polling while the title view
     * is absent.
     */
    fun title() = onboarding.findViewById<TextView>(R.id.permission_title)?.text.toString()
    /**
     * The pager's current page; the tests treat 0 as the page they return to and 1 as the city
     * page.
     */
    fun page() = onboarding.findViewById<NonSwipeableViewPager>(R.id.fragment_container).currentItem
    fun gps(on: Boolean) = shadowOf(onboarding.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
    fun tap(id: Int) = onboarding.findViewById<View>(id).performClick()
    /**
     * The cast fails the test if no AlertDialog is showing.
     */
    fun dialogButton(which: Int) = (ScreenKit.dialog as AlertDialog).getButton(which).performClick()
    /**
     * Reads search_title from the first client-settings entry as the signed-in client; the !! and
     * the index fail the test on an empty reply.
     */
    fun searchTitle() = ScreenKit.call("GET", "/client-settings")!!["data"].asJsonArray[0].asJsonObject["attributes"].asJsonObject["search_title"].asString
    fun answerLocation(granted: Boolean) {
        // This first checks that the page actually asked, with request code 42.
        assertEquals(42, shadowOf(onboarding).lastRequestedPermission.requestCode)
        // Granting the permissions on the application as well makes the activity's own permission
        // checks agree with the answer.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*location)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The same result is given for both permissions.
        onboarding.onRequestPermissionsResult(42, location, intArrayOf(result, result))
    }
    /**
     * The title's parent is the clickable row.
     */
    fun row(text: String): View = rows(onboarding.window.decorView).first { it.text.toString() == text }.parent as View
    /**
     * Only TextViews with the id textTitle count as rows, collected in the order of the view tree.
     */
    fun rows(v: View): List<TextView> = when (v) {
        is TextView -> if (v.id == R.id.textTitle) listOf(v) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
        else -> emptyList()
    }
}

@RunWith(RobolectricTestRunner::class)
class LocationPageTest : OnboardingStart() {

    // Job 5: the location page asks for the permission and sets the search to the device's location
    @Test
    fun allowingLocationSetsTheSearchToTheDeviceLocation() {
        // With GPS on, the granted permission goes straight on without the no-GPS dialog.
        gps(true)
        tap(R.id.accept_button)
        answerLocation(granted = true)
        Host.waitUntil { title() == "Stay informed" }
        // The backend stores "Current location" as the title of a search on the device's location.
        assertEquals("Current location", searchTitle())
    }

    // Job 5, branch: with GPS off the page's own no-GPS dialog shows; declining it leads to the city page
    @Test
    fun locationWithGpsOffShowsTheNoGpsDialog() {
        gps(false)
        tap(R.id.accept_button)
        answerLocation(granted = true)
        assertEquals(listOf("GPS is off", "Turn on GPS to find deals near you."), dialogTexts().take(2))
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        // Declining the dialog moves the pager to page 1, the city page.
        Host.waitUntil { page() == 1 }
    }
}

@RunWith(RobolectricTestRunner::class)
class NotificationPageTest : OnboardingStart() {

    // Job 6: accepting notifications registers the device, ends the first launch and closes onboarding
    @Test
    fun notificationPageEndsTheFirstLaunch() {
        gps(true)
        // The permission is granted up front, so the first tap goes on without an answerLocation
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*location)
        tap(R.id.accept_button)
        Host.waitUntil { title() == "Stay informed" }
        tap(R.id.accept_button)
        Host.waitUntil { onboarding.isFinishing }
        // The default is true, so the assertion also fails if the value was never stored.
        assertFalse(ApplicationPreference.getBoolean("firstLaunch", true))
    }
}

@RunWith(RobolectricTestRunner::class)
class CityPageTest : OnboardingStart() {

    // Job 7: after a denied permission, the city page lists the groups, searches places and stores the pick,
    // then returns to the notification page
    @Test
    fun choosingACityStoresItAndGoesOnToNotifications() {
        tap(R.id.accept_button)
        answerLocation(granted = false)
        // A denied permission shows the location-off dialog first; declining it leads to the city
        // page.
        assertEquals("Location is off", dialogTexts().first())
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        Host.waitUntil { page() == 1 && "Utrecht" in texts(onboarding.window.decorView) }
        assertTrue(texts(onboarding.window.decorView).containsAll(listOf("Netherlands", "Amsterdam", "Belgium", "Antwerpen")))
        onboarding.findViewById<EditText>(R.id.search_bar).setText("vondel")
        // Advancing the clock 250 ms lets a delayed search run before the results are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Host.waitUntil { rows(onboarding.window.decorView).any { it.text.toString() == "Vondelpark, Amsterdam" } }
        row("Vondelpark, Amsterdam").performClick()
        // Picking a place returns to page 0 with the notification title.
        Host.waitUntil { page() == 0 && title() == "Stay informed" }
        assertEquals("Vondelpark", searchTitle())
    }
}

@RunWith(RobolectricTestRunner::class)
class CityPermissionTest : OnboardingStart() {

    // Job 7, rule: "use my current location" with the permission denied leaves the search as it was
    @Test
    fun deniedPermissionOnTheCityPageKeepsTheSearch() {
        // Cancelling on the location page and declining the dialog that follows reaches the city
        // page without a permission request.
        tap(R.id.cancel_button)
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        Host.waitUntil { page() == 1 && "Utrecht" in texts(onboarding.window.decorView) }
        gps(true)
        tap(R.id.my_current_location1)
        answerLocation(granted = false)
        // Idling runs the main-thread work the denial queued, so the checks below see its outcome.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page())
        assertNull(ScreenKit.dialog)
        // The backend still reports the earlier search title, so the denial stored nothing.
        assertEquals("Amsterdam", searchTitle())
    }
}
