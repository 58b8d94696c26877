/*
 * Gives any class that implements it one place to reach the app's shared helper objects, such as
 * preferences, locale, location, client settings, formatters and screen launchers, and adds a few
 * flows built on them. Most properties return the helper object itself, and most methods pass
 * their arguments straight on, often doing nothing when an argument is null. The client-setting
 * flows first read the settings through getClientSetting, which uses the cache or fetches from the
 * server. They then build a ClientSettingRequest, send it through updateClientSetting, and report
 * the outcome through callbacks. Resources and system services are resolved through
 * applicationGlobalContext, so Application.appContext must be set before those members are used.
 */
package nl.ralrilix.app.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList
import java.util.Locale

import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.about.app.AboutAppInfoDataItem
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.models.city.CityResource
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.models.client.settings.ClientSettingDateRange
import nl.ralrilix.app.models.client.settings.ClientSettingPatchResponse
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.client.settings.ClientSettingResponse
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.device.DeviceReferenceResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.geo.GeoPoint
import nl.ralrilix.app.models.locale.LocaleResponse
import nl.ralrilix.app.models.system.SystemResponse
import nl.ralrilix.app.models.textformatter.SearchBarTextResponse
import nl.ralrilix.app.modules.animation.Animation
import nl.ralrilix.app.modules.api_call.ApiCall
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug
import nl.ralrilix.app.modules.api_call.modules.main.MainModule
import nl.ralrilix.app.modules.api_call.modules.main.models.ImageLoadingProperty
import nl.ralrilix.app.modules.appTheme.CustomAppTheme
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.apps.AppChecker
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.currency_formatter.CurrencyFormatter
import nl.ralrilix.app.modules.date_formatter.DateFormatter
import nl.ralrilix.app.modules.device.registration.DeviceRegistration
import nl.ralrilix.app.modules.diagnostic.bug.MightBeABugHandler
import nl.ralrilix.app.modules.diagnostic.firebase.FireBaseCrashLog
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.iconInflater.IconInflater
import nl.ralrilix.app.modules.imageLoader.ImageLoader
import nl.ralrilix.app.modules.launchers.IntentLauncher
import nl.ralrilix.app.modules.location_service.LocationHandler
import nl.ralrilix.app.modules.notification.deeplink.DeepLinkHandler
import nl.ralrilix.app.modules.notification.internal.interfaces.NotificationDeepLinkCallback
import nl.ralrilix.app.modules.repositories.LocaleRepository
import nl.ralrilix.app.modules.repositories.SystemRepository
import nl.ralrilix.app.modules.textformatter.TextFormatter
import nl.ralrilix.app.modules.view.measurement.ViewMeasurement
import nl.ralrilix.app.modules.view_models.ArrangementViewModel
import nl.ralrilix.app.views.error.network.NetworkErrorViewLauncher
import nl.ralrilix.app.views.general.tabs.TabViewCreator

interface FunctionList {

    /**
     * Keeps only the language part of the selected code, e.g. "nl-NL" gives Locale("nl"); a code
     * with no hyphen is used whole.
     */
    val locale: Locale
        get() = Locale(LocaleHandler.getDeviceSelectedLanguage().split("-")[0])

    val appChecker: AppChecker
        get() = AppChecker

    val intentLauncher: IntentLauncher
        get() = IntentLauncher

    /**
     * A null argument is dropped silently; only a non-null value reaches MightBeABugHandler.
     */
    fun logMightBeABug(mightBeABug: MightBeABug?) {
        mightBeABug?.let { mightBeABug ->
            MightBeABugHandler.log(mightBeABug)
        }
    }

    val locationHandler: LocationHandler
        get() = LocationHandler

    val viewMeasurement: ViewMeasurement
        get() = ViewMeasurement

    val clientSettings: ClientSetting
        get() = ClientSetting

    val pref: ApplicationPreference
        get() = ApplicationPreference

    /**
     * Returns the same object as the pref property.
     */
    fun pref(): ApplicationPreference {
        return ApplicationPreference
    }

    val dateFormatter: DateFormatter
        get() = DateFormatter

    /**
     * Returns the same DateFormatter object as dateFormatter.
     */
    val SDDateFormatter: DateFormatter
        get() = DateFormatter

    val iconInflater: IconInflater
        get() = IconInflater

    val customAppTheme : CustomAppTheme
        get() = CustomAppTheme

    /**
     * A null message is skipped, so nothing is logged for it.
     */
    fun logCrashToFireBase(message: String?) {
        message?.let {
            FireBaseCrashLog.logCrash(it)
        }
    }

    fun handleNotificationDeepLink(intent: Intent?, context: BaseActivity, callback: NotificationDeepLinkCallback?){
        DeepLinkHandler.handleDeepLinking(intent, context, callback)
    }

    /**
     * Both key and value must be non-null; if either is null, nothing is stored and no error is
     * raised.
     */
    fun setPref(key: String?, value: Any?) {
        if (key != null && value != null) {
            ApplicationPreference.setValue(key, value)
        }
    }

    /**
     * This differs from registerForNotificationDevice only in the flag it passes: false here, true
     * there.
     */
    fun registerDevice(callback: (deviceReferenceResponse: DeviceReferenceResponse) -> Unit) {
        DeviceRegistration.registerDeviceApiCall(false, callback)
    }

    fun registerForNotificationDevice(callback: (deviceReferenceResponse: DeviceReferenceResponse) -> Unit) {
        DeviceRegistration.registerDeviceApiCall(true, callback)
    }

    fun getDeviceToken(callback: (token: String) -> Unit) {
        DeviceRegistration.getDeviceTokenOfFireBase(callback)
    }

    /**
     * Reads "jwt" with a fallback string and reports true only when the stored value differs from
     * that fallback.
     */
    fun hasJwtToken(): Boolean {
        return ApplicationPreference.getString("jwt", "YOUR_DEFAULT_JWT") != "YOUR_DEFAULT_JWT"
    }

    /**
     * A null or blank token, such as "  ", is ignored, so any token stored earlier stays in place.
     */
    fun setJwtToken(token: String?) {
        token?.let { if (it.isNotBlank()) ApplicationPreference.setValue("jwt", it) }
    }

    /**
     * Calls back at once with whatever SystemRepository holds now, without a network call;
     * retrieveSystemSettingRemoteServer is the variant that fetches.
     */
    fun getSystemSetting(callback: (systemResponse: SystemResponse) -> Unit) {
        callback(SystemRepository.currentSettings)
    }

    fun retrieveSystemSettingRemoteServer(callback:(systemResponse: SystemResponse) -> Unit) {
        SystemRepository.retrieveSystemSettingsFromRemoteServer(callback)
    }

    /**
     * Copies the id, type, attribute id and people and room counts from the current settings. It
     * sets the search to ClientSetting.currentLocationSetting and leaves the force/soft update
     * flags and the geo point null. Only the success flag is passed on; the error detail is
     * discarded.
     */
    fun setToUseCurrentLocation(procedureSucceed: (Boolean) -> Unit) {
        getClientSetting { settings ->
            var clientSettingDateRange: ClientSettingDateRange? = null
            // A date range is sent only when both ends are non-empty. For example, a set "from"
            // with till == "" gives a null range.
            if (settings.attributes.dateRange.from != "" && settings.attributes.dateRange.till != "") {
                val from = settings.attributes.dateRange.from
                val till = settings.attributes.dateRange.till
                clientSettingDateRange = ClientSettingDateRange(from, till)
            }
            val clientSettingsRequest = ClientSettingRequest(
                settings.id, settings.type,
                clientSettingDateRange, null, null,
                settings.attributes.id, null, ClientSetting.currentLocationSetting,
                settings.attributes.searchNumPeople, settings.attributes.searchNumRooms
            )
            updateClientSetting(clientSettingsRequest) { result, _ ->
                procedureSucceed(result)
            }
        }
    }

    /**
     * Starts location tracking, reads the client settings, gets the coordinates, then writes them
     * back as a settings update. The callback receives either the coordinates or an error object.
     */
    fun startInitialLocationTracking(
        search_id: String?,
        callback: (result: LatLng?, requestError: BaseResource?) -> Unit
    ) {
        LocationHandler.startTracking()

        // The search id defaults to currentLocationSetting and is replaced by search_id whenever
        // the caller passes a non-null value.
        var searchId = ClientSetting.currentLocationSetting
        // deviceRef comes from preferences and is appended to the request id below.
        var deviceRef = pref.getString("deviceRef")

        if (search_id != null) {
            searchId = search_id
        }
        // This value is always null; it is passed back only on the failure path.
        val latLng: LatLng? = null
        getClientSetting { clientSettingData ->

            if (clientSettingData.requestFailed) {
                // On a failed lookup, the callback gets null coordinates and the ClientSettingData
                // itself as the error. That object carries the errorResponse set in
                // getClientSetting.
                callback(latLng, clientSettingData)
            } else {
                // coordinates may be null; the GeoPoint is then built from null latitude and
                // longitude.
                getClientSettingsLocationCoordinate { coordinates ->


                    var clientSettingDateRange: ClientSettingDateRange? = null

                    // This check uses isNotBlank, whereas setToUseCurrentLocation compares with
                    // "". Here a whitespace-only end counts as missing.
                    if (clientSettingData.attributes.dateRange.from.isNotBlank() && clientSettingData.attributes.dateRange.till.isNotBlank()) {
                        val from = clientSettingData.attributes.dateRange.from
                        val till = clientSettingData.attributes.dateRange.till
                        clientSettingDateRange = ClientSettingDateRange(from, till)
                    }



                    // The id is currentLocationSetting followed by deviceRef. Unlike
                    // setToUseCurrentLocation, this request keeps the current forceUpdate and
                    // softUpdate flags and sends the coordinates.
                    val clientSettingsRequest = ClientSettingRequest(
                        ClientSetting.currentLocationSetting + deviceRef, clientSettingData.type,
                        clientSettingDateRange, clientSettingData.attributes.forceUpdate,
                        clientSettingData.attributes.softUpdate,
                        clientSettingData.attributes.id, GeoPoint(coordinates?.latitude, coordinates?.longitude),
                        searchId, clientSettingData.attributes.searchNumPeople,
                        clientSettingData.attributes.searchNumRooms
                    )
                    // On success the caller gets the coordinates and a null error; on failure it
                    // gets null coordinates and the patch response.
                    updateClientSetting(clientSettingsRequest) { result, requestError ->
                        if (result) {
                            callback(coordinates, null)
                        } else {
                            callback(null, requestError)
                        }

                    }
                }
            }
        }
    }

    fun updateClientSetting(
        clientSettingsRequest: ClientSettingRequest,
        succeed: (result: Boolean, requestError: ClientSettingPatchResponse?) -> Unit
    ) {
        ClientSetting.set(clientSettingsRequest, succeed)
    }

    fun retrieveClientSetting(response: (clientSettingResponse: ClientSettingResponse) -> Unit) {
        ClientSetting.get(response)
    }

    /**
     * With fromRemote true the locales are always fetched. Otherwise the cached localeList is used
     * if it exists, and a fetch happens only when it is null. For example, a first call with false
     * and an empty cache still fetches.
     */
    fun retrieveLocales(fromRemote: Boolean = false,callback: (localeResponse: LocaleResponse) -> Unit) {

        if (fromRemote) {
            LocaleRepository.getLocales {
                callback(it)
            }
        } else {
            if (LocaleRepository.localeList != null) {
                callback(LocaleRepository.localeList!!)
            } else {
                LocaleRepository.getLocales {
                    callback(it)
                }
            }
        }
    }

    /**
     * Only the first entry of the data list is ever returned, whether it comes from the cache or
     * from the server.
     */
    fun getClientSetting(response: (data: ClientSettingData) -> Unit) {
        // return existing settings
        if (ClientSetting.currentClientSettings.data.isNotEmpty()) {
            response(ClientSetting.currentClientSettings.data[0])
        } else {
            ClientSetting.get { clientSettingResponse ->

                if (clientSettingResponse.requestFailed || clientSettingResponse.data.isEmpty()) {

                    val clientSettingData = ClientSettingData()

                    if (clientSettingResponse.errorResponse != null) {
                        clientSettingData.errorResponse = clientSettingResponse.errorResponse
                    } else {
                        clientSettingData.errorResponse = ErrorResponse(
                            getTranslation("9754.WhyNot_AlertDefaultErrorTitle"),
                            getTranslation("9753.WhyNot_AlertDefaultErrorMessage")
                        )
                    }

                    response(clientSettingData)
                } else {
                    response(clientSettingResponse.data[0])
                }
            }
        }

    }

    /**
     * Deserialized from the "selectedCity" preference each time it is read; it can be null.
     */
    val selectedCity: CityResource?
        get() = pref.getModelObject("selectedCity", CityResource::class.java)

    val apiCall: ApiCall
        get() = ApiCall

    val selectedLanguage: String
        get() = LocaleHandler.getDeviceSelectedLanguage()

    fun getTranslation(key: String): String {
        return LocaleHandler.getTranslation(key)
    }

    /**
     * The colour is resolved against the application context, not against an activity.
     */
    fun getAppColor(id: Int): Int {
        return ContextCompat.getColor(applicationGlobalContext, id)
    }

    /**
     * Sends an intent that has only an action string and no extras.
     */
    fun broadcast(type: String) {
        applicationGlobalContext.sendBroadcast(Intent(type))
    }

    /**
     * Looks for a popular country code equal to LocaleHandler.phonePrefix. If there is no match,
     * the callback is never invoked, so callers must not wait on it.
     */
    fun getCountryCode(callback: (countryCode: String) -> Unit) {
        getSystemSetting { systemResponse ->

            val countries =
                systemResponse.data.attributes.countryCodes.popular.filter {
                    it.code == LocaleHandler.phonePrefix
                }

            if (countries.isNotEmpty()) {
                callback(countries[0].code)
            }
        }
    }

    fun getClientSettingsLocationCoordinate(callback: (result: LatLng?) -> Unit) {
        LocationHandler.getClientSettingsCoordinate {
            callback(it)
        }
    }

    /**
     * The search-bar text is fetched again from TextFormatter on every read.
     */
    val currentSearchBarConfig: SearchBarTextResponse
        get() = textFormatter.retrieveSearchBarText()

    /**
     * Renders ic_map_marker at its intrinsic size onto a new ARGB_8888 bitmap, and does so again
     * on every access. setBounds must come before draw, because a drawable with empty bounds draws
     * nothing.
     */
    val markerIcon: BitmapDescriptor
        get() {
            val vectorDrawable = globalResources.getDrawable(R.drawable.ic_map_marker)
            val h = vectorDrawable.intrinsicHeight
            val w = vectorDrawable.intrinsicWidth
            vectorDrawable.setBounds(0, 0, w, h)
            val bm: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas: Canvas = Canvas(bm)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bm)
        }

    /**
     * Does nothing when either the url or the view is null; no fallback image is set.
     */
    fun loadImage(url: String?, imageView: ImageView?) {
        url?.let { imageUrl -> imageView?.let { view -> ImageLoader.load(ImageLoadingProperty(imageUrl, null, view)) } }
    }

    /**
     * Same as the two-argument form, but passes defaultImage on as the fourth property value.
     */
    fun loadImage(url: String?, defaultImage: Int?, imageView: ImageView?) {
        url?.let { imageUrl -> imageView?.let { view -> ImageLoader.load(ImageLoadingProperty(imageUrl, null, view,defaultImage)) } }
    }

    /**
     * Returns early if either argument is null. Otherwise it maps the known type strings to icons,
     * and any other string gets ic_why_not_icon.
     */
    fun loadInfoDrawerIcon(type: String?, imageView: ImageView?) {

        if (type == null || imageView ==null) {return}

        when (type) {
            "phone" -> {
                imageView.setImageResource(R.drawable.ic_phone)
            }
            "navigation" -> {
                imageView.setImageResource(R.drawable.ic_navigation_dark_purple)
            }
            "hotel" -> {
                imageView.setImageResource(R.drawable.ic_hotel_room)
            }
            "calendar" -> {
                imageView.setImageResource(R.drawable.ic_reservation_info_icon)
            }
            else -> {
                imageView.setImageResource(R.drawable.ic_why_not_icon)
            }
        }
    }

    /**
     * Builds exactly the same ImageLoadingProperty as loadImage(url, imageView).
     */
    fun loadImageNonRounded(url: String?, imageView: ImageView?) {
        url?.let { imageUrl -> imageView?.let { view -> ImageLoader.load(ImageLoadingProperty(imageUrl, null, view)) } }
    }

    fun launchSearchView() {
        intentLauncher.launchSearchViewActivityIntent()
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates it; for example, 10.7 becomes
     * 10.
     */
    fun getAppDimen(id: Int): Int {
        return applicationGlobalContext.resources.getDimension(id).toInt()
    }

    fun getAppDrawable(id: Int): Drawable? {
        return ResourcesCompat.getDrawable(applicationGlobalContext.resources, id, null)
    }

    val textFormatter: TextFormatter
        get() = TextFormatter

    val tabViewCreator: TabViewCreator
        get() = TabViewCreator

    val currencyFormatter: CurrencyFormatter
        get() = CurrencyFormatter

    fun launchOepsieView() {
        NetworkErrorViewLauncher.launch(0)
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, so network-only
     * location also counts.
     */
    fun isGpsEnabled(): Boolean {
        val service =
            applicationGlobalContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return service.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    val localeHandler: LocaleHandler
        get() = LocaleHandler

    val globalResources: Resources
        get() = applicationGlobalContext.resources

    val animator: Animation
        get() = Animation

    /**
     * The new environment is stored before the cached endpoint is cleared.
     */
    fun setCustomEnvironment(environment: String) {
        pref.setValue("customEnvironment", environment)
        /**
         * set mainEndpoint to null
         */
        MainModule.mainEndpoint = null
    }

    val systemSettings: SystemRepository
        get() = SystemRepository


    /**
     * Every context-based member here goes through this property, including globalResources,
     * getAppColor, broadcast, getAppDimen, getAppDrawable and isGpsEnabled.
     */
    val applicationGlobalContext: Context
        get() = Application.appContext.applicationContext

    /**
     * Fetches the deal's arrangements by deal id, with every other filter null, then opens the
     * detail screen and calls completed. If dealData is null, nothing happens and completed is
     * never called.
     */
    fun launchDealDetailView(
        dealData: DealData?,
        owner: ViewModelStoreOwner,
        completed: () -> Unit
    ) {

        // ViewModelProvider scopes the ViewModel to owner, so repeated calls with the same owner
        // reuse one ArrangementViewModel.
        val arrangementViewModel = ViewModelProvider(owner).get(ArrangementViewModel::class.java)
        dealData?.let {

            arrangementViewModel.getDealArrangements(dealData.attributes.id, null, null, null, null) { arrangementResponse ->


                launchDealDetailView(dealData, arrangementResponse)

                completed()
            }
        }
    }

    /**
     * A private overload, reached only from the public launchDealDetailView once the arrangements
     * have arrived.
     */
    private fun launchDealDetailView(dealData: DealData, arrangementResponse: ArrangementResponse) {
        intentLauncher.launchDealDetailActivityIntent(dealData, arrangementResponse)
    }

    fun launchAboutApp(aboutInfoItems: ArrayList<AboutAppInfoDataItem>) {
        intentLauncher.launchAboutAppActivityIntent(aboutInfoItems)
    }

    fun launchBookingAccountInfo(accountInfoData: AccountInfoData) {
        intentLauncher.launchBookingAccountInfoActivityIntent(accountInfoData)
    }

    /**
     * data is passed on untyped; IntentLauncher decides how to use it.
     */
    fun launchPhotoGallery(data: Any?) {
        intentLauncher.launchPhotoGalleryActivityIntent(
            data
        )
    }
}
