/*
 * Checks the about screen opened from the contact tab and the environment picker hidden behind it.
 * setUp switches development mode on in the changed data before preparing the returning user and
 * phone layout. openAbout taps the contact menu's last row and builds AboutAppActivity from the
 * intent that tap started. The test waits for the rows, recreates the screen and expects the same
 * rows, then taps five times to bring up SelectEnvironmentDialog, expects an empty entry to be
 * refused with an error, and expects a filled entry to close the dialog and be stored in
 * ApplicationPreference under customEnvironment.
 */
package nl.ralrilix.app.contact

import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.booking.Tabs
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.discover.row
import nl.ralrilix.app.main.ScreenKit
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.views.app.Environment.SelectEnvironmentDialog
import nl.ralrilix.app.views.app.about.AboutAppActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutAppTest {
    @Before fun setUp() {
        ScreenKit.changedData { it["system"].asJsonObject.addProperty("development_mode", true) }
        Host.returningUser()
        DealFlow.phone()
    }

    // About this app (from the contact tab): GET /about-app-infos shown; with development mode on, five taps open the
    // environment dialog, which refuses an empty prefix and stores a test node's
    /** The contact menu's last row opens the about screen. */
    private fun openAbout(): ActivityController<AboutAppActivity> {
        val main = Tabs.start()
        Tabs.tap(main, R.id.action_contact)
        val menu = main.findViewById<RecyclerView>(R.id.menu_recycler_view)
        Host.waitUntil { (menu.adapter?.itemCount ?: 0) > 0 }
        // The row index itemCount - 1 is the last row, and the tap must hit the row's text.
        Tabs.tapText(row(menu, menu.adapter!!.itemCount - 1), "About this app")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below still
        // returns it.
        Host.waitUntil { app.peekNextStartedActivity() != null }
        return Robolectric.buildActivity(AboutAppActivity::class.java, app.nextStartedActivity).setup()
    }

    @Test
    fun aboutScreenAndEnvironmentDialog() {
        val controller = openAbout()
        // The rows are loaded before recreation, so the rebuilt screen has to show the same rows.
        Host.waitUntil { DealFlow.texts(controller.get().findViewById(R.id.about_app_recycler_view)).isNotEmpty() }
        // a configuration change recreates the screen with the same rows
        controller.recreate()
        val about = controller.get()
        val list = about.findViewById<RecyclerView>(R.id.about_app_recycler_view)
        // The list is compared whole, so both label and value pairs have to appear in this order
        // and nothing else.
        Host.waitUntil { DealFlow.texts(list) == listOf("Version", "1.0", "Backend", "Local test backend") }
        assertEquals(DealFlow.text("9758.WhyNot_HeaderTitleAboutApp"), about.findViewById<TextView>(R.id.toolBar_title_textField).text.toString())

        // Five ACTION_DOWN events at the same point and time stand in for the five taps.
        repeat(5) { list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)) }
        Host.waitUntil { about.supportFragmentManager.fragments.any { it is SelectEnvironmentDialog } }
        val dialog = about.supportFragmentManager.fragments.filterIsInstance<SelectEnvironmentDialog>().single()
        // The first tap is made with the field still empty and must raise an error dialog.
        dialog.requireView().findViewById<Button>(R.id.use_test_node_button).performClick()
        assertEquals("Mislukt", ScreenKit.dialogTexts().first())
        dialog.requireView().findViewById<EditText>(R.id.test_node_edit_Text).setText("jdoe")
        dialog.requireView().findViewById<Button>(R.id.use_test_node_button).performClick()
        // An accepted entry removes the dialog before the stored value is checked.
        Host.waitUntil { !dialog.isAdded }
        assertEquals("jdoe", ApplicationPreference.getString("customEnvironment"))
    }

}
