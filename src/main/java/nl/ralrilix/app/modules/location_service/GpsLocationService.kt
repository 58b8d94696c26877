/*
 * A bound Android service that reports location and location-availability events to a single
 * registered TrackingCallback. A client binds, gets the instance through the binder's getService,
 * calls setCallback and then startTracking. startTracking first checks that location is enabled
 * and that a location permission is granted. It then registers the service for LocationManager
 * updates and asks the fused provider once for the last known location. Every outcome reaches the
 * callback as a ServiceState: start success, missing permission, disabled location, positions and
 * GPS on/off changes. Because each report uses a null-safe call, calling setCallback after
 * startTracking loses the initial status report.
 */
package nl.ralrilix.app.modules.location_service

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import nl.ralrilix.app.extensions.toMapsLatLng
import nl.ralrilix.app.modules.location_service.interfaces.TrackingCallback
import nl.ralrilix.app.modules.location_service.states.LocationState
import nl.ralrilix.app.modules.location_service.states.ServiceState

class GpsLocationService: Service(), LocationListener {

    /**
     * Minimum time between updates passed to requestLocationUpdates, in milliseconds, so 10000
     * means at most one update every 10 seconds.
     */
    private val LOCATION_UPDATE_INTERVAL = 10000L
    /**
     * Zero metres means updates are not held back by the distance moved; only the time interval
     * applies.
     */
    private var MINIMUM_DISTANCE = 0f
    /**
     * Provider name checked in onProviderEnabled and onProviderDisabled, so only on/off changes of
     * this provider are reported.
     */
    private val gpsProvider = LocationManager.GPS_PROVIDER

    /**
     * Assigned in onCreate, which the Service lifecycle runs before onBind returns it.
     */
    private lateinit var serviceBinder: GpsLocationServiceBinder
    /**
     * Holds one listener at a time; setCallback replaces any earlier one.
     */
    private var callback: TrackingCallback? = null
    private var fusedLocationProvider: FusedLocationProviderClient? = null

    override fun onCreate() {
        super.onCreate()
        serviceBinder = GpsLocationServiceBinder()
    }

    override fun onBind(intent: Intent?): IBinder = serviceBinder

    /**
     * Removes this service as a listener so the LocationManager stops delivering updates to it
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
    }

    fun setCallback(callback: TrackingCallback) {
        this.callback = callback
    }

    /**
     * Returns true only when updates were registered. In each path it sends exactly one
     * ServiceState: LocationService(true), a MISSING_REQUIRED_PERMISSIONS message, or a
     * GPS_DISABLED message when location is off.
     */
    private fun initializeTracker(): Boolean {
        if (isLocationEnabled()) {
            if (hasNecessaryPermissions()) {
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Requests updates from the network provider rather than gpsProvider; they arrive
                // in onLocationChanged.
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    LOCATION_UPDATE_INTERVAL,
                    MINIMUM_DISTANCE,
                    this
                )
                callback?.onGpsTrackingReported(ServiceState.LocationService(true))
                return true
            } else {
                callback?.onGpsTrackingReported(ServiceState.Message(
                    LocationState.MISSING_REQUIRED_PERMISSIONS
                ))
            }

        } else {
            callback?.onGpsTrackingReported(ServiceState.Message(LocationState.GPS_DISABLED))
        }
        return false
    }

    /**
     * Picks a check by API level. From 28 it asks LocationManager directly. From 19 to 27 any
     * LOCATION_MODE other than OFF counts as enabled, with OFF assumed when the setting is absent.
     * Below 19 a non-empty allowed-providers string counts as enabled.
     */
    private fun isLocationEnabled(): Boolean {
        return when {
            // API 28 and up version
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                locationManager.isLocationEnabled
            }
            // API 19 and up version
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                val locationMode = Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF
                )
                locationMode != Settings.Secure.LOCATION_MODE_OFF
            }
            //API 18 and lower
            else -> !TextUtils.isEmpty(Settings.Secure.getString(contentResolver,    Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
        }
    }

    /**
     * Either the fine or the coarse location permission is enough.
     */
    private fun hasNecessaryPermissions() = ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED ||ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * The last known location is requested only after initializeTracker succeeds, so a disabled or
     * unpermitted state produces no position. If no location is cached the task yields null and
     * nothing is sent.
     */
    fun startTracking() {
        if (initializeTracker()) {
            fusedLocationProvider = LocationServices.getFusedLocationProviderClient(this)
            fusedLocationProvider?.let { provider ->
                provider.lastLocation?.let { location ->
                    location.addOnSuccessListener {
                        if (it != null) {
                            callback?.let { listener ->
                                listener.onGpsTrackingReported(
                                    ServiceState.GpsLocation(it.toMapsLatLng()!!)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards every update from the registered provider to the callback as a GpsLocation.
     */
    override fun onLocationChanged(location: Location) {
        callback?.let { listener ->
            listener.onGpsTrackingReported(
                ServiceState.GpsLocation(
                    location.toMapsLatLng()!!)
            )
        }
    }

    override fun onProviderEnabled(provider: String) {
        if (provider == gpsProvider) {
            callback?.onGpsTrackingReported(ServiceState.GpsState(true))
        }
    }

    override fun onProviderDisabled(provider: String) {
        if (provider == gpsProvider) {
            callback?.onGpsTrackingReported(ServiceState.GpsState(false))
        }
    }

    /**
     * Left empty, so provider status changes are never reported.
     */
    override fun onStatusChanged(
        provider: String?,
        status: Int,
        extras: Bundle?
    ) {}

    /**
     * Returned from onBind so that a client in the same process can reach the service instance
     * directly.
     */
    inner class GpsLocationServiceBinder: Binder() {
        fun getService() = this@GpsLocationService
    }

}
