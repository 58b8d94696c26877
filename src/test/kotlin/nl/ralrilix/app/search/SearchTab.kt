package nl.ralrilix.app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.until
import nl.ralrilix.app.main.MainActivity

/** Taps the search tab and waits for the sheet's first deals. */
fun openSearchTab(activity: MainActivity): RecyclerView {
    activity.findViewById<View>(R.id.action_search).performClick()
    until { (activity.findViewById<RecyclerView>(R.id.bm_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
    return activity.findViewById(R.id.bm_recycler_view)
}

/** The search tab's map (the stand-in's map of its SupportMapFragment). */
fun searchMap(activity: MainActivity): GoogleMap {
    val fragment = activity.supportFragmentManager.findFragmentById(R.id.search_navigation_view)!!
        .childFragmentManager.fragments[0].childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    return SupportMapFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(fragment) as GoogleMap
}

/** Runs the looper until nothing moves the map's camera (no new camera position) for a second. */
fun cameraSettled(map: GoogleMap) {
    var last = map.cameraPosition
    var since = System.currentTimeMillis()
    until {
        if (map.cameraPosition != last) { last = map.cameraPosition; since = System.currentTimeMillis() }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        System.currentTimeMillis() - since > 1000
    }
}
