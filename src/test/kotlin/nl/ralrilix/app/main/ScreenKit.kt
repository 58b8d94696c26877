package nl.ralrilix.app.main

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import nl.ralrilix.app.Host
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** What the tests of the main screen, onboarding, about and error screens read and set up. */
object ScreenKit {

    /**
     * Host.freshInstall, then what the app's start does on the phone that Host's store swap skips within one JVM:
     * the library's content provider, and Application's default language for an empty store (English here).
     */
    fun fresh() {
        Host.freshInstall()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        LocaleHandler.setDefaultLanguage()
    }

    /** Host.returningUser with the same start as [fresh]. */
    fun returning() {
        Host.returningUser()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        LocaleHandler.setDefaultLanguage()
    }

    /** Every shown text under [view], buttons included. */
    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = texts(dialog?.window?.decorView)

    /** Starts the backend on a copy of data.json changed by [change] (before Host starts it). */
    fun changedData(change: (JsonObject) -> Unit) {
        val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
        change(data)
        val file = File("target/i8-data-${System.nanoTime()}.json").apply { writeText(data.toString()) }
        System.setProperty("backend.data", file.absolutePath)
    }

    /** The host's call on the backend as the signed-in client: a JSON reply, or null. */
    fun call(method: String, path: String, body: String? = null): JsonObject? {
        val c = URL(Host.backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + ApplicationPreference.getString("jwt"))
        c.setRequestProperty("Accept-Language", ApplicationPreference.getString("locale"))
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.reader()?.readText().orEmpty()
        return if (text.isBlank()) null else JsonParser.parseString(text).asJsonObject
    }
}
