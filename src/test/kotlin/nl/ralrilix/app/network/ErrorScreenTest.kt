package nl.ralrilix.app.network

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.api_call.modules.main.MainModule
import nl.ralrilix.app.views.error.network.NetworkErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    /** The server as the phone reaches it: answers every call with [status] until it is back (then /ping is fine). */
    @Volatile private var status = 504
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = (if (status == 200) "{\"response\":true}" else "{}").toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
        DealFlow.loadTranslations()
        System.setProperty("backend.url", "http://127.0.0.1:${server.address.port}")
        MainModule.mainEndpoint = null
    }

    /** The start with the server failing, and the error screen that the app opens for it. */
    private fun errorScreen(): ActivityController<NetworkErrorActivity> {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        Host.waitUntil { started = app.nextStartedActivity; started?.component?.className == NetworkErrorActivity::class.java.name }
        return Robolectric.buildActivity(NetworkErrorActivity::class.java, started).setup()
    }

    // Job 10: a gateway time-out opens the error page, GET /ping is polled, and the page closes once the server answers;
    // an unavailable service opens the server-unreachable page with its texts
    @Test
    fun serverErrorsOpenTheirPagesUntilPingAnswers() {
        val first = errorScreen()
        val screen = first.get()
        assertEquals(DealFlow.text("9585.WhyNot_OopsieMessage"), screen.findViewById<TextView>(R.id.title).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(screen.isFinishing)
        status = 200
        Host.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); screen.isFinishing }
        first.pause().stop().destroy()

        status = 503
        val unreachable = errorScreen().get()
        assertEquals(DealFlow.text("9588.WhyNot_ServerNotRespondingTitle"), unreachable.findViewById<TextView>(R.id.content_title).text.toString())
        assertEquals(DealFlow.text("9589.WhyNot_ServerNotRespondingButton"), unreachable.findViewById<Button>(R.id.content_button).text.toString())
    }
}
