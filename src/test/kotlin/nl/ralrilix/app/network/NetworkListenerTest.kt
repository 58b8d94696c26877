/*
 * Checks how the app reacts to connectivity changes, depending on whether it is in front. Each
 * test starts as a returning user, with Phone.start creating the manifest's content providers that
 * Robolectric leaves out. network() changes the shadowed network state and then sends the
 * connectivity broadcast by hand, because the app learns of a change only through that broadcast.
 */
package nl.ralrilix.app.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import java.time.Duration
import android.widget.TextView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.push.Phone
import nl.ralrilix.app.views.error.network.NetworkErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkListenerTest {
    @Before fun install() { Host.returningUser(); Phone.start() }

    /**
     * The cast to android.app.Application lets shadowOf give the shadow that records started
     * activities.
     */
    private val app get() = Application.appContext as android.app.Application

    /** The host's part: the network goes (or comes back) and Android broadcasts the change. */
    private fun network(up: Boolean) {
        // The state is set before the broadcast, so a receiver that checks the network sees the
        // new value.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(up)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    // Job: the network dropping while the app is in front opens the no-network screen; its return closes it
    @Test
    fun networkDropOpensAndReturnClosesNoNetworkScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The app must count as being in front before the drop, or nothing would open.
        Host.waitUntil { Application.isAppInForeground }
        network(false)
        Host.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(NetworkErrorActivity::class.java.name, started.component?.className)
        // Robolectric does not launch the started intent, so the test builds the error screen from
        // it itself.
        val screen = Robolectric.buildActivity(NetworkErrorActivity::class.java, started).setup().get()
        // The text is matched ignoring case, to tell the no-network variant of the error screen
        // from the others.
        Host.waitUntil { screen.findViewById<TextView>(R.id.title_textView)?.text?.contains("internet", ignoreCase = true) == true }
        network(true)
        Host.waitUntil { screen.isFinishing }
    }

    // Rule: with the app in the background a drop opens nothing
    @Test
    fun dropInBackgroundOpensNothing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop()
        // One second of idle time lets the pause and stop take effect before the foreground flag
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(Application.isAppInForeground)
        network(false)
        // The check follows the broadcast straight away, so it sees only what the broadcast
        // started.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
