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

    private val app get() = RuntimeEnvironment.getApplication()

    // J10: the menu from the backend; call, mail and WhatsApp are handed to those apps; about opens its screen
    @Test
    fun contactMenu() {
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@backend.example"))
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail.app"; name = "Compose" }
        })
        val activity = Tabs.start()
        Tabs.tap(activity, R.id.action_contact)
        val menu = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        Host.waitUntil { DealFlow.texts(menu).contains("support@backend.example") }
        assertEquals(DealFlow.text("9408.WhyNot_HeaderTitleCustomerService"), activity.findViewById<android.widget.TextView>(R.id.toolbar_header_title).text.toString())

        val started = shadowOf(app)
        Tabs.tapText(menu, "+31 20 000 0000")
        started.nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+31200000000", it.dataString) }
        Tabs.tapText(menu, "support@backend.example")
        started.nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:support@backend.example", it.dataString) }
        Tabs.tapText(menu, "+31 6 0000 0000")
        assertEquals("https://api.whatsapp.com/send?phone=+31600000000&text=", started.nextStartedActivity.dataString)
    }

    // J10 rules: without a SIM or WhatsApp the menu explains it in a dialog instead of starting an app
    @Test
    fun noDialerNoWhatsApp() {
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val activity = Tabs.start()
        Tabs.tap(activity, R.id.action_contact)
        val menu = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        Host.waitUntil { DealFlow.texts(menu).contains("support@backend.example") }
        Tabs.tapText(menu, "+31 6 0000 0000")
        assertEquals(DealFlow.text("9602.WhyNot_AlertCustomerServiceWhatsAppErrorTitle"), DealFlow.dialogTitle())
        DealFlow.clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        Tabs.tapText(menu, "+31 20 000 0000")
        assertTrue(DealFlow.latestDialog()!!.isShowing)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
