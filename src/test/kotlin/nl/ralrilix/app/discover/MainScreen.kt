package nl.ralrilix.app.discover

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.location_service.GpsLocationService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager

/** A returning user's MainActivity; Robolectric installs no content provider, so Picasso gets its context here. */
fun startMain(searchId: String? = null, more: String = ""): MainActivity {
    Host.returningUser()
    searchId?.let { patchSearch(it, more) }
    runCatching { Picasso.setSingletonInstance(Picasso.Builder(Application.appContext).build()) }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Sets the returning user's search (and [more] of its JSON fields) on the backend, as an earlier session would have left it. */
fun patchSearch(searchId: String, more: String = "") {
    val request = Request.Builder().url(Host.backend.baseUrl() + "/client-settings/" + ApplicationPreference.getString("deviceRef"))
        .header("Authorization", "Bearer " + ApplicationPreference.getString("jwt"))
        .patch(RequestBody.create(MediaType.get("application/json"), "{\"search_id\":\"$searchId\"$more}")).build()
    OkHttpClient().newCall(request).execute().use { check(it.code() == 200) { "patch " + it.code() } }
}

/** The texts of the visible text views under [view] (whichever tab shows), in layout order. */
fun texts(view: View?): List<String> = when {
    view == null || view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The row at [position] of [list], scrolled into view. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    until { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The texts of every row of [list], each scrolled into view. */
fun rows(list: RecyclerView): List<List<String>> = (0 until list.adapter!!.itemCount).map { texts(row(list, it)) }

/** The next activity started through the application context. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun waitStarted(): Intent {
    var intent: Intent? = null
    until { intent = nextStarted(); intent != null }
    return intent!!
}

/** The discover list, once its carousel is filled. */
fun discoverList(activity: MainActivity): RecyclerView {
    val list = activity.findViewById<RecyclerView>(R.id.discover_recyclerview)
    until { (list.adapter?.itemCount ?: 0) > 4 && texts(row(list, 2)).isNotEmpty() }
    return list
}

fun searchTabShown(activity: MainActivity) = activity.findViewById<View>(R.id.searchTabContainer)?.visibility == View.VISIBLE

/** Host.waitUntil, letting the main looper's clock run on (frames, animations and the app's delays). */
fun until(done: () -> Boolean) = Host.waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    done()
}

/** The phone with location granted and on, and the app's location service bound as Android binds it. */
fun locationOn(): ShadowLocationManager {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    gps.setLocationEnabled(true)
    gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    val service = Robolectric.buildService(GpsLocationService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GpsLocationService::class.java), service.onBind(null))
    return gps
}

/** The device's fix in Utrecht. */
fun ShadowLocationManager.fixInUtrecht() = simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
    latitude = 52.0907
    longitude = 5.1214
    time = System.currentTimeMillis()
})
