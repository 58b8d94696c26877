/*
 * Walks "hotels nearby" from nothing granted to a nearby search. The first tap requests the
 * location permissions with request code 42. Granting them leads to the no-GPS dialog, because
 * both providers are off. The dialog's positive button opens the location settings, and a second
 * tap with GPS on sets the search to the device's location and shows the search tab.
 */
package nl.ralrilix.app.discover

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import nl.ralrilix.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NearbyTest {
    // J3: "hotels nearby" asks for the location permission, then for location (no-GPS dialog opens the settings);
    // with location on it sets the search to the device's location and shows the search tab
    @Test
    fun nearbyAsksPermissionAndLocationThenShowsTheSearchTab() {
        val app = RuntimeEnvironment.getApplication()
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both providers are turned off before start, so location counts as off after the
        // permission is granted.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val activity = startMain()
        val list = discoverList(activity)
        row(list, 0).findViewById<View>(R.id.ll_nearby_hotels_button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The permission request is expected to use request code 42.
        assertEquals(42, request.requestCode)
        // Takes and drops any activity started for result so far, so the wait below sees only the
        // settings intent.
        shadowOf(activity).nextStartedActivityForResult
        // Grants the permissions first, so that a check made in the callback finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Sends a granted result for each of the two permissions in the request.
        activity.onRequestPermissionsResult(42, request.requestedPermissions,
            IntArray(2) { PackageManager.PERMISSION_GRANTED })
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Matches the dialog by its title text, which is one of the texts in its view tree.
        assertEquals(true, texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Overall alert allow location title"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var settings: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        until { settings = shadowOf(activity).nextStartedActivityForResult; settings != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings!!.intent.action)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A second tap with GPS now on goes straight to the nearby search.
        row(list, 0).findViewById<View>(R.id.ll_nearby_hotels_button).performClick()
        until { searchTabShown(activity) }
        // A location search's header shows the bar title instead of a city name.
        until { texts(activity.findViewById(R.id.search_header_view)).firstOrNull() == "Search bar title" }
        until { texts(row(list, 3)) == listOf("Nearby hotel deals section title") }
    }
}
