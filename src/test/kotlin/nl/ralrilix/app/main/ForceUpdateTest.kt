/*
 * Checks that a client setting can block the app behind an update dialog. ScreenKit.changedData
 * has to run before ScreenKit.returning, because it only points the backend.data property at an
 * edited copy of the data, which is read when Host starts the backend. The test then starts
 * MainActivity, waits for the dialog and presses its positive button. It checks the view intent
 * that was sent and that the dialog is still there.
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
class ForceUpdateTest {

    /**
     * setup() runs the activity through create, start and resume, so the start logic has run when
     * it returns.
     */
    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.tabTitles() = listOf(R.id.action_discover, R.id.action_search, R.id.action_booking, R.id.action_contact)
        .map { bottomNavigationView!!.menu.findItem(it).title.toString() }

    // Job 2: a client setting that asks for it gives the blocking update dialog, whose button opens the store
    @Test
    fun returningStartWithForceUpdateShowsTheUpdateDialog() {
        ScreenKit.changedData { it.getAsJsonObject("system").addProperty("force_update", true) }
        ScreenKit.returning()
        val main = start().get()
        // The dialog is shown asynchronously, so this polls its texts until the title appears.
        Host.waitUntil { "Force update alert title" in dialogTexts() }
        (ScreenKit.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val browser = shadowOf(main.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://play.google.com/store/apps/details?id=nl.ralrilix.app", browser.dataString)
        // The dialog staying up after the press is what makes it blocking: the store opens, but
        // the app stays behind the dialog.
        assertTrue(ScreenKit.dialog!!.isShowing)
    }
}
