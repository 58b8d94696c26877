package nl.ralrilix.app.base.adapters

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList
import java.util.Locale

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.about.app.AboutAppInfoDataItem
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.city.CityResource
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.models.client.settings.ClientSettingPatchResponse
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.client.settings.ClientSettingResponse
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.device.DeviceReferenceResponse
import nl.ralrilix.app.models.locale.LocaleResponse
import nl.ralrilix.app.models.system.SystemResponse
import nl.ralrilix.app.models.textformatter.SearchBarTextResponse
import nl.ralrilix.app.modules.animation.Animation
import nl.ralrilix.app.modules.api_call.ApiCall
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug
import nl.ralrilix.app.modules.appTheme.CustomAppTheme
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.apps.AppChecker
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.currency_formatter.CurrencyFormatter
import nl.ralrilix.app.modules.date_formatter.DateFormatter
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.iconInflater.IconInflater
import nl.ralrilix.app.modules.launchers.IntentLauncher
import nl.ralrilix.app.modules.location_service.LocationHandler
import nl.ralrilix.app.modules.notification.internal.interfaces.NotificationDeepLinkCallback
import nl.ralrilix.app.modules.repositories.SystemRepository
import nl.ralrilix.app.modules.textformatter.TextFormatter
import nl.ralrilix.app.modules.view.measurement.ViewMeasurement
import nl.ralrilix.app.views.general.tabs.TabViewCreator

/**
 * Base for RecyclerView adapters that need the shared FunctionList helpers. Every member forwards
 * unchanged to the FunctionList default, so it behaves exactly as if inherited. Concrete adapters
 * still have to supply the abstract RecyclerView.Adapter members. Override members stay open, so a
 * subclass can replace any of these again, and marking one final would block that.
 */
abstract class BaseRecyclerViewAdapter<VH: RecyclerView.ViewHolder>: RecyclerView.Adapter<VH>(), FunctionList {
    override val applicationGlobalContext: Context get() = super.applicationGlobalContext

    override val customAppTheme: CustomAppTheme get() = super.customAppTheme

    override fun setCustomEnvironment(environment: String) = super.setCustomEnvironment(environment)

    override val dateFormatter: DateFormatter get() = super.dateFormatter

    override val currencyFormatter: CurrencyFormatter get() = super.currencyFormatter

    override val textFormatter: TextFormatter get() = super.textFormatter

    override val SDDateFormatter: DateFormatter get() = super.SDDateFormatter

    override val currentSearchBarConfig: SearchBarTextResponse get() = super.currentSearchBarConfig

    override val iconInflater: IconInflater get() = super.iconInflater

    override val viewMeasurement: ViewMeasurement get() = super.viewMeasurement

    override val tabViewCreator: TabViewCreator get() = super.tabViewCreator

    override val animator: Animation get() = super.animator

    override val markerIcon: BitmapDescriptor get() = super.markerIcon

    override val apiCall: ApiCall get() = super.apiCall

    override val appChecker: AppChecker get() = super.appChecker

    override fun isGpsEnabled(): Boolean = super.isGpsEnabled()

    override val systemSettings: SystemRepository get() = super.systemSettings

    override val locationHandler: LocationHandler get() = super.locationHandler

    override val globalResources: Resources get() = super.globalResources

    override val pref: ApplicationPreference get() = super.pref

    override fun pref(): ApplicationPreference = super.pref()

    /**
     * Null keys and values are passed through unchanged, and handling them is left to
     * FunctionList.
     */
    override fun setPref(key: String?, value: Any?): Unit = super.setPref(key, value)

    override val clientSettings: ClientSetting get() = super.clientSettings

    override val localeHandler: LocaleHandler get() = super.localeHandler

    override val selectedLanguage: String get() = super.selectedLanguage

    override val selectedCity: CityResource? get() = super.selectedCity

    override fun getAppDimen(id: Int): Int = super.getAppDimen(id)

    override fun getAppColor(id: Int): Int = super.getAppColor(id)

    override fun getAppDrawable(id: Int): Drawable? = super.getAppDrawable(id)

    override val locale: Locale get() = super.locale

    override fun getTranslation(key: String): String = super.getTranslation(key)

    override fun setJwtToken(token: String?): Unit = super.setJwtToken(token)

    override fun hasJwtToken(): Boolean = super.hasJwtToken()

    /**
     * Key and callback are forwarded unwrapped. When and how often the callback fires, and on
     * which thread, is decided by FunctionList alone.
     */
    override fun startInitialLocationTracking(
        key: String?,
        callback: (LatLng?, BaseResource?) -> Unit
    ): Unit = super.startInitialLocationTracking(key, callback)

    /**
     * The asynchronous calls from here to registerForNotificationDevice only pass their callbacks
     * along. Nothing here waits, retries or catches a failure, so callers must not assume the
     * result is ready when the call returns.
     */
    override fun retrieveLocales(needBaseRequest: Boolean, callback: (LocaleResponse) -> Unit) {
        super.retrieveLocales(needBaseRequest, callback)
    }

    override fun setToUseCurrentLocation(procedureSucceed: (Boolean) -> Unit) {
        super.setToUseCurrentLocation(procedureSucceed)
    }

    override fun retrieveSystemSettingRemoteServer(callback: (SystemResponse) -> Unit) {
        super.retrieveSystemSettingRemoteServer(callback)
    }

    override fun getSystemSetting(callback: (SystemResponse) -> Unit) {
        super.getSystemSetting(callback)
    }

    override fun retrieveClientSetting(response: (ClientSettingResponse) -> Unit) {
        super.retrieveClientSetting(response)
    }

    override fun getClientSetting(response: (ClientSettingData) -> Unit) {
        super.getClientSetting(response)
    }

    /**
     * The succeed callback gets both the success flag and the patch response, so callers should
     * check the flag before trusting the response.
     */
    override fun updateClientSetting(
        clientSettingsRequest: ClientSettingRequest,
        succeed: (Boolean, ClientSettingPatchResponse?) -> Unit
    ) {
        super.updateClientSetting(clientSettingsRequest, succeed)
    }

    override fun getDeviceToken(callback: (String) -> Unit) {
        super.getDeviceToken(callback)
    }

    override fun getCountryCode(callback: (String) -> Unit) {
        super.getCountryCode(callback)
    }

    override fun registerDevice(callback: (DeviceReferenceResponse) -> Unit) {
        super.registerDevice(callback)
    }

    override fun registerForNotificationDevice(callback: (DeviceReferenceResponse) -> Unit) {
        super.registerForNotificationDevice(callback)
    }

    override fun getClientSettingsLocationCoordinate(callback: (LatLng?) -> Unit) {
        super.getClientSettingsLocationCoordinate(callback)
    }

    override fun launchSearchView() {
        super.launchSearchView()
    }

    /**
     * Data may be null and is forwarded without a check. The owner is passed through, so
     * ViewModels are scoped to whatever store the caller supplies.
     */
    override fun launchDealDetailView(data: DealData?, owner: ViewModelStoreOwner, completed: () -> Unit) {
        super.launchDealDetailView(data, owner, completed)
    }

    override fun launchPhotoGallery(view: Any?) {
        super.launchPhotoGallery(view)
    }

    override fun launchAboutApp(aboutInfoItems: ArrayList<AboutAppInfoDataItem>) {
        super.launchAboutApp(aboutInfoItems)
    }

    override fun launchOepsieView() {
        super.launchOepsieView()
    }

    override fun launchBookingAccountInfo(accountInfoData: AccountInfoData) {
        super.launchBookingAccountInfo(accountInfoData)
    }

    override val intentLauncher: IntentLauncher get() = super.intentLauncher

    override fun broadcast(type: String) = super.broadcast(type)

    /**
     * The adapter holds no Context of its own, so the caller must pass the hosting BaseActivity.
     * Intent and callback may be null and are handed on as they are.
     */
    override fun handleNotificationDeepLink(intent: Intent?, context: BaseActivity, callback: NotificationDeepLinkCallback?) {
        super.handleNotificationDeepLink(intent, context, callback)
    }

    /**
     * There are two loadImage overloads, one with a placeholder and one without. A null
     * placeholder, URL or ImageView is forwarded as given.
     */
    override fun loadImage(imageUrl: String?, placeholder: Int?, imageView: ImageView?) = super.loadImage(imageUrl, placeholder, imageView)

    override fun loadImage(imageURL: String?, imageView: ImageView?) = super.loadImage(imageURL, imageView)

    override fun loadImageNonRounded(imageURL: String?, imageView: ImageView?) = super.loadImageNonRounded(imageURL, imageView)

    override fun loadInfoDrawerIcon(iconURL: String?, imageView: ImageView?) = super.loadInfoDrawerIcon(iconURL, imageView)

    /**
     * Errors and bug reports may be null and are forwarded without filtering.
     */
    override fun logCrashToFireBase(error: String?) = super.logCrashToFireBase(error)

    override fun logMightBeABug(bug: MightBeABug?) = super.logMightBeABug(bug)
}
