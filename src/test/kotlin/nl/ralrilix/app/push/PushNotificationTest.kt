/*
 * Drives a push through Push.arrive with its data pairs and checks what the shadow of the
 * notification manager then holds. The tests cover the posted notification's title, text, picture,
 * channel and group, its group summary and the intent a tap sends. They also cover the rules for
 * an empty target, a missing title and a campaign tag. Each test starts from the state set in
 * install and reads notifications back by id: 42 and 5 for the numeric tags, and 0 for a campaign
 * tag.
 */
package nl.ralrilix.app.push

import android.app.Notification
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.notification.constants.NotificationConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * Runs before each test, so every test starts from a returning user with Phone started.
     */
    @Before fun install() { Host.returningUser(); Phone.start() }

    /**
     * A getter, so each read returns the notifications the manager's shadow holds at that moment,
     * not a copy taken earlier.
     */
    private val posted get() = shadowOf(Push.notifications).allNotifications

    // Job: a push arrives and shows with its title, message and picture, grouped under its tag
    @Test
    fun pushShowsNotification() {
        // The picture URL points at the test backend so it can be fetched. The notification is
        // read back under id 42, the tag's value, not under notId 7.
        Push.arrive("title" to "Weekend away", "message" to "Two nights by the canals", "bigPicture" to Host.backend.baseUrl() + "/images/teal.png",
            "api" to "https://www.example.com/bookings", "notId" to "7", "target" to "deal", "value" to "101", "tag" to "42")
        val shown = shadowOf(Push.notifications).getNotification(42)
        assertEquals("Weekend away", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Two nights by the canals", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE))
        assertNotNull("its channel exists", Push.notifications.getNotificationChannel(shown.channelId))
        assertEquals(NotificationConstant.GROUP_KEY_DEAL, shown.group)
        // The group summary is posted under its own fixed id, apart from the push's id 42.
        val summary = shadowOf(Push.notifications).getNotification(NotificationConstant.GROUP_KEY_DEAL_ID)
        // A nonzero result of the bitwise and means the summary flag is set on that notification.
        assertTrue(summary.flags and Notification.FLAG_GROUP_SUMMARY != 0)
    }

    // Job: tapping the notification opens the main screen on the tab of the push's link
    @Test
    fun tapOpensLinkTarget() {
        Push.arrive("title" to "Your stay", "message" to "See your booking", "api" to "https://www.example.com/bookings", "notId" to "7", "target" to "booking", "tag" to "5")
        // contentIntent is the PendingIntent a tap fires. Its shadow keeps the Intent it wraps.
        val tap = shadowOf(Push.notifications).getNotification(5).contentIntent
        assertTrue("Android 12+ refuses a mutable PendingIntent without the flag", shadowOf(tap).isImmutable)
        // Starts MainActivity from the very Intent the tap would send and takes it through setup,
        // as the system would.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(tap).savedIntent).setup().get()
        // The booking target must select the booking tab. The wait polls because the selection can
        // land after setup returns.
        Host.waitUntil { main.bottomNavigationView?.selectedItemId == R.id.action_booking }
    }

    // Rules: an empty target only flags a language refresh; a push without title or message posts nothing;
    // a campaign tag groups under the campaign summary
    @Test
    fun pushRules() {
        Push.arrive("title" to "t", "message" to "m", "target" to "")
        // The empty target sets forceUpdateLanguage to true.
        assertTrue(ApplicationPreference.getBoolean("forceUpdateLanguage"))
        Push.arrive("message" to "no title", "target" to "deal", "tag" to "3")
        // A count of zero shows that the push without a title posted nothing, and that the earlier
        // empty-target push posted nothing either.
        assertEquals(0, posted.size)
        Push.arrive("title" to "Sale", "message" to "All deals", "target" to "campaign", "tag" to "campaign_9")
        // The campaign push sits under id 0, not a number taken from campaign_9, and joins the
        // campaign group, whose summary has its own id.
        assertEquals(NotificationConstant.GROUP_KEY_CAMPAIGN, shadowOf(Push.notifications).getNotification(0).group)
        assertNotNull(shadowOf(Push.notifications).getNotification(NotificationConstant.GROUP_KEY_CAMPAIGN_ID))
    }
}
