package nl.ralrilix.app

import android.content.Context
import android.os.Looper
import backend.BackendServer
import backend.PaymentService
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import org.robolectric.Shadows.shadowOf

/**
 * The host's part that Robolectric plays for the tests: the backend replacement, the phone's fresh install and
 * the main looper. Each test class runs in a JVM of its own (surefire reuseForks=false), so the app's statics start
 * anew per class; [freshInstall] gives each test an empty preference store.
 */
object Host {
    init {
        // Retrofit hands replies to the main thread only on Android, which it tells by this property
        System.setProperty("java.vm.name", "Dalvik")
    }

    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("backend.url", it.baseUrl()) }
    }

    /** Starts the backend and points the app's preference store at this test's (empty) application. */
    fun freshInstall() {
        backend
        ApplicationPreference::class.java.getDeclaredField("sharedPreference").apply { isAccessible = true }
            .set(ApplicationPreference, Application.appContext.getSharedPreferences("why_not_pref", Context.MODE_PRIVATE))
    }

    /** The preferences that a finished onboarding leaves: a client made on the backend, first launch done. */
    fun returningUser() {
        freshInstall()
        val connection = URL(backend.baseUrl() + "/client").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("{}".toByteArray()) }
        val attributes = JsonParser.parseString(connection.inputStream.reader().readText())
            .asJsonObject["data"].asJsonObject["attributes"].asJsonObject
        ApplicationPreference.setValue("jwt", attributes["token"].asString)
        ApplicationPreference.setValue("deviceRef", attributes["reference"].asString)
        ApplicationPreference.setValue("firstLaunch", false)
    }

    /** Runs the main looper until [done] holds, while the backend answers on its own threads. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/** The billing service's answer in the tests that need a paid cart: the carts that [pay] was given are paid. */
object Payments : PaymentService() {
    private val paid = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /** From now on the backend finds [cartId] paid, and completes it when it next reads it. */
    fun pay(cartId: String) {
        paid.add(cartId)
        Host.backend.payments = this
    }

    override fun isPaid(cartId: String) = cartId in paid
}
