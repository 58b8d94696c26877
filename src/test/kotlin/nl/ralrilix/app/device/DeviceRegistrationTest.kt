package nl.ralrilix.app.device

import nl.ralrilix.app.Host
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.models.device.DeviceReferenceResponse
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.notification.push.WhyNotMessagingListenerService
import nl.ralrilix.app.push.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's registration with Play services' token, and what the backend holds of it. */
private object Devices {
    fun register(): DeviceReferenceResponse {
        var answer: DeviceReferenceResponse? = null
        object : FunctionList {}.registerForNotificationDevice { answer = it }
        Host.waitUntil { answer != null }
        return answer!!
    }

    /** The push token that the backend holds for this client. */
    val pushTokenOnBackend: String?
        get() {
            val clients = Host.backend.javaClass.getDeclaredField("clients").apply { isAccessible = true }.get(Host.backend) as Map<*, *>
            val client = clients[ApplicationPreference.getString("deviceRef")]!!
            return client.javaClass.getDeclaredField("pushToken").apply { isAccessible = true }.get(client) as String?
        }
}

@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {
    @Before fun install() = Host.returningUser()

    // Job: Firebase hands a new token (topic subscription queued), and the token is fetched and sent (POST /devices)
    @Test
    fun newTokenSubscribesAndIsRegistered() {
        Robolectric.buildService(WhyNotMessagingListenerService::class.java).create().get().onNewToken("tok-2")
        assertTrue(Phone.topicQueue.contains("S!global"))
        Phone.playServicesIssued("tok-2")
        assertFalse(Devices.register().requestFailed)
        assertEquals("tok-2", ApplicationPreference.getString("deviceToken"))
        assertEquals("tok-2", Devices.pushTokenOnBackend)
    }
}

/** Its own class, so that Firebase's token client starts without a token (library statics outlive a test). */
@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationRulesTest {
    @Before fun install() = Host.returningUser()

    // Rules: the same token again on the same device is not subscribed anew; without Play services' token
    // nothing is sent and the caller hears of the failure
    @Test
    fun registrationRules() {
        assertTrue(Devices.register().requestFailed)
        assertEquals(null, Devices.pushTokenOnBackend)
        ApplicationPreference.setValue("deviceToken", "tok-3")
        ApplicationPreference.setValue("sentTokenToServer", true)
        Robolectric.buildService(WhyNotMessagingListenerService::class.java).create().get().onNewToken("tok-3")
        assertEquals("", Phone.topicQueue)
    }
}
