/*
 * Keeps one app-wide answer to "which coordinate should be used", using the bound
 * GpsLocationService, the fused location provider and the stored client settings. The caller runs
 * init with an Activity, which builds the ServiceConnection and binds the service. On connection,
 * tracking starts, and the service reports ServiceState values back through onGpsTrackingReported.
 * GpsLocation states update the stored coordinate, and other states go to the
 * LocationHandlerCallback or set the running flag. getClientSettingsCoordinate and
 * getCurrentLocationCommaSeparated read that shared state, together with the manually set location
 * and the selected city, to produce a coordinate or a formatted string.
 */
package nl.ralrilix.app.modules.location_service

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.IBinder

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import nl.ralrilix.app.application.Application
import nl.ralrilix.app.extensions.toGpsLocation
import nl.ralrilix.app.extensions.toMapsLatLng
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.location_service.interfaces.InitialCoordinateCallback
import nl.ralrilix.app.modules.location_service.interfaces.LocationHandlerCallback
import nl.ralrilix.app.modules.location_service.interfaces.TrackingCallback
import nl.ralrilix.app.modules.location_service.states.ServiceState
import nl.ralrilix.app.modules.textformatter.TextFormatter

object LocationHandler : TrackingCallback {

    /**
     * Fallback used by getInitialCoordinate whenever no device fix can be obtained: when
     * permission is missing, when the last location comes back null, or when the provider throws.
     */
    private val DEFAULT_COORDINATE = LatLng(51.69917, 5.30417)

    /**
     * Only onCurrentLocationChange writes this, from service updates, so it stays uninitialized
     * until the first GpsLocation state; getClientSettingsCoordinate checks isInitialized before
     * reading it.
     */
    private lateinit var currentLocationCoordinate: LatLng
    /**
     * Set from outside through setCurrentLocation or by getCurrentLocationCommaSeparated; when
     * non-null it takes priority over every other source in getClientSettingsCoordinate.
     */
    internal var currentLocation: LatLng? = null
    /**
     * The getter and setter both turn null into an empty string, so readers never see null even
     * though the type allows it.
     */
    var selectedCityName: String? = ""
        get() = field ?: ""
        set(value) {
            field = value ?: ""
        }

    private var gpsService: GpsLocationService? = null
    private lateinit var serviceConnection: ServiceConnection
    private var activity: Activity? = null
    private var serviceConnected = false
    /**
     * Set only from LocationService state reports, close and onServiceDisconnected; startTracking
     * reads it to avoid starting the service twice.
     */
    private var serviceRunning = false
    private var isInitialCoordinate = false

    private var initialCoordinateCallback: InitialCoordinateCallback? = null
    private var locationHandlerCallback: LocationHandlerCallback? = null

    private var selectedCity: LatLng? = null

    val ZOOM_LEVEL_16 = 16f

    /**
     * Start the location service.
     */
    fun init(activity: Activity?, locationHandlerCallback: LocationHandlerCallback?) {
        // The Activity is kept because permission checks and the fused client need it; with a null
        // activity, hasRequiredPermissions returns false and no binding happens.
        this.activity = activity
        this.locationHandlerCallback = locationHandlerCallback
        // This must run before bindService, and before any close, because serviceConnection is
        // lateinit and reading it earlier throws.
        setServiceConnection()
        Intent(activity, GpsLocationService::class.java).also { intent ->
            this.activity?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Close the whole thing off
     */
    fun close() {
        val connection = serviceConnection
        this.activity?.unbindService(connection)
        // Unbinding ends the service without onServiceDisconnected, so the next init tracks again.
        setServiceOperationState(false)
    }

    /**
     * Start tracking the location from the service.
     * Reported states arrive in onGpsTrackingReported(state: ServiceState)
     */
    fun startTracking() {
        // Besides direct calls, onServiceConnected runs this; while gpsService is still null the
        // safe calls make it do nothing.
        if (!isServiceRunning()) {
            gpsService?.setCallback(this)
            gpsService?.startTracking()
        }
    }

    /**
     * Set the serviceConnection to bind and initiate the service activity.
     */
    private fun setServiceConnection() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                gpsService = null
                setServiceOperationState(false)
                serviceConnected = false
            }

            // The binder is cast to GpsLocationServiceBinder to reach the service instance; a null
            // binder marks the connection as up but leaves gpsService unset, so no tracking
            // starts.
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                serviceConnected = true
                service?.let { binder ->
                    gpsService = (binder as GpsLocationService.GpsLocationServiceBinder).getService()
                    startTracking()
                }
            }
        }
    }

    fun getClientSettingsCoordinate(callback: (LatLng?) -> Unit) {
        val locationManager = Application.appContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as enabled when either the GPS or the network provider is on.
        val locationEnabled = (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

        // When there are no client settings at all, none of the branches below run and the
        // callback is never invoked.
        val hasSettings = ClientSetting.currentClientSettings?.data?.isNotEmpty()
        if (hasSettings == true) {
            // Only the first settings entry is consulted; its searchID matching
            // currentLocationSetting means the user searches around their own position.
            if(ClientSetting.currentClientSettings?.data!![0].attributes.searchID ==
                    ClientSetting.currentLocationSetting) {

                //The user has set his search option to use current location.
                if(hasRequiredPermissions() && locationEnabled) {
                    // and the user gave permission for location and he enabled location services in settings
                    if(currentLocation != null) {
                        //if current location is known
                        callback(currentLocation)
                    } else {
                        // Sources are tried in a fixed order: manual currentLocation, then the
                        // selected city, then the last tracked coordinate, then a fresh device
                        // lookup. For example, with no currentLocation but a selected city set,
                        // the city is returned even if tracking already has a coordinate.
                        if(selectedCity != null) {
                            //if the user selected a city this will be returned
                            callback(selectedCity)
                        } else {
                            //current location is unknown, get the location from the device
                            if (!::currentLocationCoordinate.isInitialized) {
                                getInitialCoordinate {
                                    callback(it)
                                }
                            } else {
                                //return known location
                                callback(currentLocationCoordinate)
                            }
                        }
                    }
                } else {
                    // Location related settings are turn off
                    // get the onspot city from the settings as reference.
                    ClientSetting.currentClientSettings?.let { settings ->
                        if(settings.data?.isNotEmpty() == true) {
                            // With permission or location services off, the configured search
                            // point stands in for the device position.
                            val coordinate = settings.data!![0].attributes.searchGeoPoint
                            callback(LatLng(coordinate.latitude, coordinate.longitude))
                            return
                        }
                    }
                    callback(null)
                }
            } else {
                //user has specific search options
                ClientSetting.currentClientSettings?.let { settings ->
                    val coordinate = settings.data!![0].attributes.searchGeoPoint
                    // A fixed search area in the settings always wins over any device location.
                    callback(LatLng(coordinate.latitude, coordinate.longitude))
                }
            }
        }
    }

    /**
     * Return's formatted string (latitude, longitude)
     */
    fun getCurrentLocationCommaSeparated(): String {

        val locationManager = Application.appContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationEnabled = (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

        // Both permission and an enabled provider are required; otherwise an empty string is
        // returned.
        return if (hasRequiredPermissions() && locationEnabled) {
            if (currentLocation == null) {
                // The fused lookup reports through a Task listener that fires later, so a call
                // made while no location is known returns an empty string, and currentLocation is
                // filled for a later call.
                getInitialCoordinate {
                    currentLocation = it
                }
            }
            currentLocation?.let { latLng ->
                return TextFormatter.formatCoordinateToCommaSeparatedString(latLng)
            } ?: run { return "" }
        } else {
            ""
        }
    }

    fun setCurrentLocation(coordinate: LatLng) {
        currentLocation = coordinate
    }

    fun resetCurrentLocation(){
        currentLocation = null
    }

    fun getInitialCoordinate(callback: (LatLng) -> Unit) {
        if (hasRequiredPermissions()) {
            //try to get last-known location from google if no updates have been found.
            try {
                // Without an Activity, no client is created and the callback is never called.
                activity?.let { LocationServices.getFusedLocationProviderClient(it) }?.let { fusedLocationProviderClient ->
                    fusedLocationProviderClient.lastLocation?.let { task ->
                        task.addOnSuccessListener {
                            // A successful task can carry no location; when the conversion yields
                            // null, the default coordinate is delivered instead.
                            it.toMapsLatLng()?.let { latLng ->
                                callback(latLng)
                            } ?: callback(DEFAULT_COORDINATE)
                        }
                    }
                }
            } catch (e: RuntimeException) {
                // Covers exceptions thrown while getting the last location, such as a
                // SecurityException, so the caller still receives a coordinate.
                callback(DEFAULT_COORDINATE)
            }
        } else {
            callback(DEFAULT_COORDINATE)
        }
    }

    fun setSelectedCity(selectedCity: LatLng) {
        this.selectedCity = selectedCity
    }

    fun resetSelectedCity() {
        selectedCity = null
    }

    private fun onCurrentLocationChange(state: ServiceState) {
        // States that don't convert to a GPS location are ignored.
        state.toGpsLocation()?.let { location ->
            if (isInitialCoordinate) {
                initialCoordinateCallback?.onCoordinateReceived(location.locationCoordinate)
                isInitialCoordinate = false
            }
            this.currentLocationCoordinate = location.locationCoordinate
        }
    }

    fun hasRequiredPermissions(): Boolean {
        return activity?.let {
            // Both coarse and fine permission must be granted; if either one is missing, the
            // result is false.
            ActivityCompat.checkSelfPermission(it.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(it.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    private fun setServiceOperationState(isRunning: Boolean) {
        serviceRunning = isRunning
    }

    private fun isServiceRunning() = serviceRunning

    /**
     * Forwards Message and GpsState reports unchanged to the UI-side callback, keeps GpsLocation
     * updates locally, and applies LocationService reports to the running flag.
     */
    override fun onGpsTrackingReported(state: ServiceState) {
        when (state) {
            is ServiceState.GpsLocation -> {
                onCurrentLocationChange(state)
            }
            is ServiceState.Message -> {
                locationHandlerCallback?.onStateReported(state)
            }
            is ServiceState.GpsState -> {
                locationHandlerCallback?.onStateReported(state)
            }
            is ServiceState.LocationService -> {
                setServiceOperationState(state.isRunning)
            }
        }
    }
}
