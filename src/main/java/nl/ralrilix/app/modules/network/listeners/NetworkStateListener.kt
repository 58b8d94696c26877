package nl.ralrilix.app.modules.network.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.views.error.network.NetworkErrorActivity
import nl.ralrilix.app.views.error.network.NetworkErrorViewLauncher
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.NO_NETWORK

/**
 * One shared instance; it ignores the context argument and uses the application context.
 */
object NetworkStateListener: BroadcastReceiver() {

    /**
     * Serves both as the broadcast action and as the key of its boolean extra.
     */
    const val NETWORK_AVAILABILITY = "networkAvailability"


    /**
     * Listen for connectivity intents.
     *
     * @param context   The Context in which the receiver is running.
     * @param intent    The Intent being received.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        // Check if app is in foreground and no internet connection is available, ignore if
        // already in network error activity.
        if (Application.isAppInForeground && !isNetworkAvailable() && !NetworkErrorActivity.ACTIVITY_LAUNCH) {

            // Start network error activity.
            NetworkErrorViewLauncher.launch(NO_NETWORK)

        } else if (NetworkErrorActivity.ACTIVITY_LAUNCH) {

            // Send broadcast intent to notify network error activity.
            val networkIntent = Intent()
            // Sent whenever the error activity is open, whether connectivity was lost or restored.
            networkIntent.action = NETWORK_AVAILABILITY
            networkIntent.putExtra(NETWORK_AVAILABILITY, isNetworkAvailable())
            Application.appContext.applicationContext.sendBroadcast(
                networkIntent
            )
        }
    }

    /**
     * Returns `true` when internet connection is available.
     *
     * @return  Boolean indicating internet connectivity.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = Application.appContext.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        var isAvailableWifi = false
        var isAvailableMobile = false

        // activeNetwork and NetworkCapabilities need API 23; older devices take the NetworkInfo
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network: Network? = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null) {
                // Only Wi-Fi and cellular transports count; an active network with any other
                // transport gives false.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    isAvailableWifi = true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    isAvailableMobile = true
                }
            }
        } else {
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // A network that is still connecting also passes this check.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                // A null NetworkInfo for this type is not equal to false, so it counts as
                // available.
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isAvailable != false) {
                    isAvailableWifi = true
                } else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isAvailable != false) {
                    isAvailableMobile = true
                }
            }
        }

        return isAvailableWifi || isAvailableMobile
    }
}
