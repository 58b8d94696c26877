/*
 * Checks the contact tab's menu under Robolectric, with the device set up per test by shadow
 * calls. contactMenu marks the SIM ready, installs the WhatsApp package and gives the mail intent
 * a handler, then expects each row to start the matching intent. languageChoiceShowsTheTabInIt
 * fetches the locales first, then picks a language from the language row's dialog and expects the
 * tab redrawn in it and the choice stored. noDialerNoWhatsApp leaves out the SIM and the WhatsApp
 * package and expects dialogs instead of started activities. menuRow finds a row by its text once
 * the menu has loaded.
 */
package nl.ralrilix.app.contact

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.booking.Tabs
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.discover.row
import nl.ralrilix.app.discover.texts
import nl.ralrilix.app.views.app.about.AboutAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactTabTest {
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
    }

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // J10: the menu from the backend; call, mail and WhatsApp are handed to those apps
    @Test
    fun contactMenu() {
        // These three shadow settings make calling, WhatsApp and mail possible on the device;
        // noDialerNoWhatsApp leaves out the first two to reach the dialog branches.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@backend.example"))
        // Without a resolve entry for this exact intent, the package manager would report no app
        // that can handle the mail row.
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail.app"; name = "Compose" }
        })
        val activity = Tabs.start()
        Tabs.tap(activity, R.id.action_contact)
        val menu = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        // The mail row's text comes from the backend, so it being listed means the menu has
        // loaded.
        Host.waitUntil { DealFlow.texts(menu).contains("support@backend.example") }
        assertEquals(DealFlow.text("9408.WhyNot_HeaderTitleCustomerService"), activity.findViewById<android.widget.TextView>(R.id.toolbar_header_title).text.toString())

        val started = shadowOf(app)
        Tabs.tapText(menu, "+31 20 000 0000")
        // The dial URI is the number shown in the row with its spaces removed.
        started.nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+31200000000", it.dataString) }
        Tabs.tapText(menu, "support@backend.example")
        // The mail row hands its address to a mail app through ACTION_SENDTO with a mailto: URI.
        started.nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:support@backend.example", it.dataString) }
        Tabs.tapText(menu, "+31 6 0000 0000")
        // WhatsApp is reached through a web link carrying the number without spaces and an empty
        // text parameter.
        assertEquals("https://api.whatsapp.com/send?phone=+31600000000&text=", started.nextStartedActivity.dataString)
    }

    // J10 (and issue 8's job 8 from this tab): the language item lists the locales; a pick shows the tab in that language
    @Test
    fun languageChoiceShowsTheTabInIt() {
        var listed = false
        // The locales are fetched before the tab opens, and the callback only sets the flag the
        // wait below checks.
        nl.ralrilix.app.modules.repositories.LocaleRepository.getLocales { listed = true } // as onboarding left it
        Host.waitUntil { listed }
        val activity = Tabs.start()
        Tabs.tap(activity, R.id.action_contact)
        val menu = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        // menuRow waits for the menu and finds the row by text, then the tap is made inside that
        // row.
        Tabs.tapText(menuRow(menu, "Nederlands"), "Nederlands")
        // The wait needs the dialog to be showing with the English option listed before it is
        // tapped.
        Host.waitUntil { DealFlow.latestDialog()?.isShowing == true && "English" in DealFlow.texts(DealFlow.latestDialog()!!.window!!.decorView) }
        Tabs.tapText(DealFlow.latestDialog()!!.window!!.decorView, "English")
        // Tab texts in English show that the pick redrew the tab without reopening it.
        Host.waitUntil { DealFlow.texts(menu).containsAll(listOf("Customer service", "Call us")) }
        assertEquals("Header title customer service", activity.findViewById<android.widget.TextView>(R.id.toolbar_header_title).text.toString())
        // The pick must also be stored as the locale preference.
        assertEquals("en-EN", nl.ralrilix.app.modules.application_preference.ApplicationPreference.getString("locale"))
    }

    /** The menu's row showing [text], scrolled into view once the menu is loaded. */
    private fun menuRow(menu: RecyclerView, text: String): android.view.View {
        // The wait keeps row() from reading an empty adapter; first throws if no row shows the
        // text.
        Host.waitUntil { (menu.adapter?.itemCount ?: 0) > 0 }
        return (0 until menu.adapter!!.itemCount).map { row(menu, it) }.first { text in texts(it) }
    }

    // J10 rules: without a SIM or WhatsApp the menu explains it in a dialog instead of starting an app
    @Test
    fun noDialerNoWhatsApp() {
        // With the SIM absent and no WhatsApp package installed, neither action can start an app.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val activity = Tabs.start()
        Tabs.tap(activity, R.id.action_contact)
        val menu = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        Host.waitUntil { DealFlow.texts(menu).contains("support@backend.example") }
        Tabs.tapText(menu, "+31 6 0000 0000")
        assertEquals(DealFlow.text("9602.WhyNot_AlertCustomerServiceWhatsAppErrorTitle"), DealFlow.dialogTitle())
        // The WhatsApp dialog is closed so that the tap on the call row reaches the menu.
        DealFlow.clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        Tabs.tapText(menu, "+31 20 000 0000")
        assertTrue(DealFlow.latestDialog()!!.isShowing)
        // nextStartedActivity is null here, so neither tap started an activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
