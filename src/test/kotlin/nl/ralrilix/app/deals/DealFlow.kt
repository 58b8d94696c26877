package nl.ralrilix.app.deals

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import nl.ralrilix.app.Host
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.repositories.DealRepository
import nl.ralrilix.app.views.deals.details.DealDetailsActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertNotEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The steps before the deal screen and a few readers for tests of this area. */
object DealFlow {
    private val day = SimpleDateFormat("yyyy-MM-dd")

    /**
     * The phone creates the manifest's content providers (Picasso's among them); Robolectric leaves that to the test.
     * A test of a class shares the JVM with the ones before it, so the statics a new process starts without are reset.
     */
    fun phone() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        nl.ralrilix.app.modules.clientSetting.ClientSetting.currentClientSettings.data.clear()
        nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity.visible = false
    }

    /** What MainActivity does before a tab shows: the backend's translations into the local store. */
    fun loadTranslations() {
        var done = false
        LocaleHandler.updateTranslations(LocaleHandler.getSelectedLanguage()) { done = true }
        Host.waitUntil { done }
    }

    /** A translation as the app stores it; fails when the backend's text did not arrive. */
    fun text(key: String): String = LocaleHandler.getTranslation(key).also { assertNotEquals(key, it) }

    /** Calls the backend as this client (the test's stand-in for another device or the search set up earlier). */
    fun backend(method: String, path: String, body: String? = null): JsonObject? {
        val request = Request.Builder().url(Host.backend.baseUrl() + path)
            .header("Authorization", "Bearer " + ApplicationPreference.getString("jwt"))
            .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it) })
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            val text = response.body()?.string().orEmpty()
            return if (text.isBlank()) null else JsonParser.parseString(text).asJsonObject
        }
    }

    fun searchCity(slug: String) {
        backend("PATCH", "/client-settings/" + ApplicationPreference.getString("deviceRef"), """{"search_id":"city:$slug"}""")
    }

    /** The deal as the search list holds it: pages of GET /deals through the list's repository. */
    fun listedDeal(id: String): DealData {
        var path: String? = "/deals"
        while (path != null) {
            var page: DealsResponse? = null
            DealRepository.getDeals(path, object : RepositoryCallback<DealsResponse> {
                override fun onResponse(data: DealsResponse) { page = data }
            })
            Host.waitUntil { page != null }
            page!!.dealList.firstOrNull { it.attributes.id == id }?.let { return it }
            path = page!!.links?.next
        }
        error("deal $id is not in the list")
    }

    /** A list's tap on a deal: the arrangements are fetched, then the deal screen is started with the app's intent. */
    fun open(deal: DealData): ActivityController<DealDetailsActivity> {
        val store = ViewModelStore()
        var opened = false
        object : FunctionList {}.launchDealDetailView(deal, ViewModelStoreOwner { store }) { opened = true }
        Host.waitUntil { opened }
        val controller = Robolectric.buildActivity(DealDetailsActivity::class.java, startedIntent()).setup()
        Host.waitUntil { controller.get().calendarModuleFragment?.isAdded == true }
        return controller
    }

    fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The first two days in a row the calendar offers as available: one night. */
    fun firstNight(activity: DealDetailsActivity): Pair<String, String> {
        val dates = activity.initialAvailabilityData!!.data.map { it.attributes.date }
        val start = dates.first { d -> dates.contains(next(d)) }
        return start to next(start)
    }

    fun next(date: String): String = day.format(day.parse(date)!!.time + 36 * 3600 * 1000L).let { it }

    fun date(text: String) = day.parse(text)!!

    /** The calendar's answer to a picked range. */
    fun pickRange(activity: DealDetailsActivity, from: String, till: String) {
        activity.didSelectRange(date(from), date(till), false)
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTitle(): String? = (latestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    fun clickDialog(which: Int) {
        (latestDialog() as AlertDialog).getButton(which).performClick()
        Host.waitUntil { true }
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
