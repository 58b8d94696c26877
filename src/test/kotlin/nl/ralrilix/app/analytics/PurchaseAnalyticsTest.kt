package nl.ralrilix.app.analytics

import nl.ralrilix.app.Host
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.push.Phone
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseAnalyticsTest {
    @Before fun install() { Host.returningUser(); Phone.start(); Purchase.paid() }

    // Job: on each start the unprocessed purchases are marked processed and logged to the analytics services
    @Test
    fun startLogsUnprocessedPurchases() {
        ApplicationPreference.setValue("deviceToken", "tok-1")
        assertEquals(1, Purchase.unprocessed)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.waitUntil { Purchase.unprocessed == 0 }
    }

    // Rule: without a push token registered for the device nothing is fetched or logged
    @Test
    fun withoutDeviceTokenNothingIsLogged() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { !main.isUpdatingTranslations }
        assertEquals(1, Purchase.unprocessed)
    }
}
