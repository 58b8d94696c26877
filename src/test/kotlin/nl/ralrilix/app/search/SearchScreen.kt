package nl.ralrilix.app.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.models.client.settings.ClientSettingDateRange
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.client.settings.ClientSettingResponse
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.launchers.IntentLauncher
import nl.ralrilix.app.modules.repositories.SystemRepository
import nl.ralrilix.app.views.search.SearchActivity
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder
import nl.ralrilix.calendarlibrary.views.CalendarView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The search screen as the app opens it, and what a test reads and taps on it. */
object SearchScreen {
    val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    /** A returning user whose app has loaded its translations and system settings (as MainActivity does). */
    fun returningUser(loadTranslations: Boolean = true) {
        // the statics of an earlier test in this JVM belong to another client
        ClientSetting.currentClientSettings.data.clear()
        DateRangeHolder.startDate = null
        DateRangeHolder.endDate = null
        SearchActivity.isShowing = false
        SearchActivity.fromDisoverView = false
        MainActivity.mustNavigateToSearchView = false
        Host.returningUser()
        if (loadTranslations) {
            var loaded: Boolean? = null
            LocaleHandler.updateTranslations(LocaleHandler.getSelectedLanguage()) { loaded = it }
            Host.waitUntil { loaded != null }
            check(loaded == true)
        }
    }

    /** Stores a search on the backend through the app's own client-settings call. */
    fun storeSearch(searchId: String, rooms: Int, people: Int, from: String? = null, till: String? = null) {
        var got: ClientSettingResponse? = null
        ClientSetting.get { got = it }
        Host.waitUntil { got != null }
        val current = got!!.data[0]
        var done: Boolean? = null
        ClientSetting.set(ClientSettingRequest(current.id, current.type, from?.let { ClientSettingDateRange(from, till) }, null, null,
            current.attributes.id, null, searchId, people, rooms)) { ok, _ -> done = ok }
        Host.waitUntil { done != null }
        check(done == true)
    }

    /** FunctionList.launchSearchView's way: IntentLauncher builds the intent, the activity starts from it. */
    fun open(): SearchActivity = openController().get()

    fun openController(): ActivityController<SearchActivity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        IntentLauncher.launchSearchViewActivityIntent()
        Host.waitUntil { app.peekNextStartedActivity() != null }
        val controller = Robolectric.buildActivity(SearchActivity::class.java, app.nextStartedActivity).setup()
        pass(50)
        return controller
    }

    /** The backend's stored search of this client (GET /client-settings with the app's token). */
    fun backendSettings(): JsonObject {
        val connection = URL(Host.backend.baseUrl() + "/client-settings").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + ApplicationPreference.getString("jwt", ""))
        return JsonParser.parseString(connection.inputStream.reader().readText())
            .asJsonObject["data"].asJsonArray[0].asJsonObject["attributes"].asJsonObject
    }

    fun firstBookableDay(): Date = day.parse(SystemRepository.currentSettings.data.attributes.availabilityOptions.first)!!

    fun lastBookableDay(): Date = day.parse(SystemRepository.currentSettings.data.attributes.availabilityOptions.last)!!

    fun addDays(date: Date, days: Int): Date = Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_MONTH, days) }.time

    /** The calendar title's text for a range: app-language weekday, day, month abbreviation with one dot. */
    fun rangeText(from: Date, till: Date?): String {
        fun one(d: Date) = SimpleDateFormat("EEE", Locale("nl")).format(d) + " " + SimpleDateFormat("d").format(d) + " " +
            SimpleDateFormat("MMM").format(d).replace(".", "") + "."
        return one(from) + " - " + (till?.let { one(it) } ?: "")
    }

    fun descendants(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) } else listOf(view)

    /** Texts of the text views shown (with every ancestor visible) under [root]. */
    fun shownTexts(root: View): List<String> = descendants(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the row whose text view shows [text] (the row's clickable parent). */
    fun tapRow(root: View, text: String) {
        val label = descendants(root).first { it is TextView && it.isShown && it.text.toString() == text }
        var row: View = label
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        pass(50)
    }

    /** The month views shown by a calendar list, in order. */
    fun months(root: View): List<CalendarView> = descendants(root).filterIsInstance<CalendarView>()

    /** Taps [date]'s cell in the shown months. */
    fun tapDay(root: View, date: Date) {
        val target = Calendar.getInstance().apply { time = date }
        val month = months(root).first {
            monthOf(it) == target.get(Calendar.YEAR) * 12 + target.get(Calendar.MONTH)
        }
        val cell = descendants(month.dateRecyclerView).first {
            it.id == nl.ralrilix.calendarlibrary.R.id.day_cell_main && it.visibility == View.VISIBLE &&
                it.findViewById<TextView>(nl.ralrilix.calendarlibrary.R.id.day_textView).text.toString() == target.get(Calendar.DAY_OF_MONTH).toString()
        }
        cell.performClick()
        pass(50)
    }

    /** year * 12 + month of the month a CalendarView shows (its first in-month cell's month). */
    fun monthOf(view: CalendarView): Int {
        val field = view.dateViewAdapter.javaClass.getDeclaredField("targetCalendar").apply { isAccessible = true }
        val c = field.get(view.dateViewAdapter) as Calendar
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH)
    }

    fun monthIndex(date: Date): Int = Calendar.getInstance().apply { time = date }.let { it.get(Calendar.YEAR) * 12 + it.get(Calendar.MONTH) }

    /** Lets a Handler.postDelayed of the screen run. */
    fun pass(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    fun text(activity: SearchActivity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun row(activity: SearchActivity, rowId: Int, id: Int): String = activity.findViewById<View>(rowId).findViewById<TextView>(id).text.toString()

    fun tap(activity: SearchActivity, rowId: Int, id: Int) {
        activity.findViewById<View>(rowId).findViewById<View>(id).performClick()
        pass(50)
    }

    val calendarList get() = R.id.calendar_list
}
