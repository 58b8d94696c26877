package nl.ralrilix.app

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** The host's part that Robolectric plays for the tests: the backend replacement and the main looper. */
object Host {
    init {
        // Retrofit hands replies to the main thread only on Android, which it tells by this property
        System.setProperty("java.vm.name", "Dalvik")
    }

    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("backend.url", it.baseUrl()) }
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
