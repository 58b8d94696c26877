/*
 * Checks the way back from the location settings opened by the no-GPS dialog. With permission
 * granted and one fix known, the test turns both providers off before tapping "hotels nearby". It
 * then switches GPS on before the settings activity returns, and expects the search tab with the
 * nearby section.
 */
package nl.ralrilix.app.discover

import android.app.Activity
import android.content.DialogInterface
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import nl.ralrilix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NearbyReturnTest {
    // J3: back from the no-GPS dialog's location settings with GPS on, the search is set to the device's
    // location (the location service's last fix) and the search tab shows
    @Test
    fun returnFromLocationSettingsShowsTheSearchTab() {
        // Grants both location permissions and binds the app's location service, so the button
        // never asks for permission.
        val gps = locationOn()
        val activity = startMain()
        val list = discoverList(activity)
        // Gives the location service a last fix before location is turned off.
        gps.fixInUtrecht()
        // The user has since turned location off.
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With both providers off, the button shows the no-GPS dialog.
        row(list, 0).findViewById<View>(R.id.ll_nearby_hotels_button).performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var settings: ShadowActivity.IntentForResult? = null
        until { settings = shadowOf(activity).nextStartedActivityForResult; settings != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings!!.intent.action)
        // Opening the settings alone does not switch tabs.
        assertFalse(searchTabShown(activity))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The result is RESULT_CANCELED, so this passes only if the return is handled on GPS being
        // on, not on an OK result.
        shadowOf(activity).receiveResult(settings!!.intent, Activity.RESULT_CANCELED, null)
        until { searchTabShown(activity) }
        // Row 3 switches to the nearby section title once the search is set to the device's
        // location.
        until { texts(row(list, 3)) == listOf("Nearby hotel deals section title") }
    }
}
