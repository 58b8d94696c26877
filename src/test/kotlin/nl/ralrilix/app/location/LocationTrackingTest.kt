package nl.ralrilix.app.location

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.view.View
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.startMain
import nl.ralrilix.app.discover.until
import nl.ralrilix.app.modules.location_service.GpsLocationService
import nl.ralrilix.app.search.cameraSettled
import nl.ralrilix.app.search.openSearchTab
import nl.ralrilix.app.search.searchMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LocationTrackingTest {
    // J10: MainActivity binds the location service; with the search on the device's location, its fix is
    // the coordinate the search map puts at its anchor
    @Test
    fun trackedFixIsTheSearchCoordinate() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val service = Robolectric.buildService(GpsLocationService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GpsLocationService::class.java), service.onBind(null))
        val activity = startMain("device:location")
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 52.0907
            longitude = 5.1214
            time = System.currentTimeMillis()
        })
        openSearchTab(activity)
        val map = searchMap(activity)
        until { map.markers.size == 5 }
        cameraSettled(map)
        val anchor = IntArray(2).also { activity.findViewById<View>(R.id.anchor_75).getLocationOnScreen(it) }
        val place = map.projection.fromScreenLocation(Point(anchor[0], anchor[1]))
        assertEquals(52.0907, place.latitude, 0.01)
        assertEquals(5.1214, map.cameraPosition.target.longitude, 0.001)
    }
}
