/*
 * Turns an incoming intent into an in-app destination. It first asks Firebase Dynamic Links to
 * resolve the intent, and otherwise uses the intent's data URI or its serialized PushNotification
 * extra, passing each URL to handleInternalDeepLink. That method sends deal-preview and newsletter
 * sign-out links to a browser and "/app" paths to the store listing. Every other URL goes to the
 * backend, whose resolved target and params reach the callback. The shared cities list is filled
 * asynchronously, so a response that arrives before the city fetch completes finds no city to
 * match.
 */
package nl.ralrilix.app.modules.notification.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import java.util.Locale
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.extensions.asNewActivity
import nl.ralrilix.app.extensions.isDealPreviewLink
import nl.ralrilix.app.extensions.isSignOutNewsLetterLink
import nl.ralrilix.app.models.city.CityResource
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.notification.deeplink.resources.DeepLinkResource
import nl.ralrilix.app.modules.notification.deeplink.resources.LinkRequest
import nl.ralrilix.app.modules.notification.internal.interfaces.NotificationDeepLinkCallback
import nl.ralrilix.app.modules.notification.push.models.PushNotification
import retrofit2.Response

object DeepLinkHandler : FunctionList {

    /**
     * Only ever appended to, and fetched again by any call that finds it empty, for example after
     * a failed fetch.
     */
    private var cities = ArrayList<CityResource>()

    /**
     * A null intent does nothing. The city fetch and the link resolution are started together and
     * do not wait for each other.
     */
    fun handleDeepLinking(intent: Intent?, context: BaseActivity, callback: NotificationDeepLinkCallback?) {
        if (intent != null) {
            // The cities that a link's city-slug is matched against (GET /city-groups)
            if (cities.isEmpty()) apiCall.getCities(object : ApiCallback<CityGroupResource> {
                override fun onResponse(response: Response<CityGroupResource>) {
                    // Each included entry becomes a name-and-slug CityResource; a null body leaves
                    // the list empty.
                    response.body()?.included?.forEach { cities.add(CityResource(it.attributes.name, it.attributes.slug)) }
                }
            })
            // Listeners registered with an activity are removed when that activity stops, so a
            // result arriving afterwards is dropped.
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(context as Activity) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                    if (pendingDynamicLinkData != null) {
                        val deepLink = pendingDynamicLinkData.link
                        handleInternalDeepLink(deepLink.toString(), context, callback)
                    }else {
                        // Both sources are checked independently, so an intent carrying a data URI
                        // and a notification extra is handled twice.
                        if(intent.dataString?.isNotEmpty() == true){
                            handleInternalDeepLink(intent.dataString ?:"", context, callback)
                        }
                        if (intent.getSerializableExtra("notification") != null) {
                            val resource = intent.getSerializableExtra("notification") as PushNotification
                            handleInternalDeepLink(resource.dealUrl, context, callback)
                        }
                    }
                }
                .addOnFailureListener(context) {
                    // On failure (no Play services, or the retired Dynamic Links service) ACTION_VIEW
                    // intents fall back to the raw data URI and a notification to its link.
                    if (intent.action != null && Intent.ACTION_VIEW == intent.action) {
                        // Here the data string is used only for ACTION_VIEW intents, while the
                        // success path uses it for any action.
                        if(intent.dataString?.isNotEmpty() == true){
                            handleInternalDeepLink(intent.dataString ?:"", context, callback)
                        }
                    }
                    (intent.getSerializableExtra("notification") as? PushNotification)?.let {
                        handleInternalDeepLink(it.dealUrl, context, callback)
                    }
                }
        }
    }

    internal fun handleInternalDeepLink(url: String, context: BaseActivity, callback: NotificationDeepLinkCallback?) {
        // These two kinds of link bypass URI parsing and the backend lookup entirely.
        if (url.isDealPreviewLink() || url.isSignOutNewsLetterLink()) {
            intentLauncher.launchBrowser(url)
        } else {
            val deeplink = Uri.parse(url)
            // A URI whose path is null, such as an opaque one, ends handling silently.
            val path = deeplink.path ?: return
            // Links to the app itself open its store page
            if (path.startsWith("/app")) {
                val packageName = applicationGlobalContext.packageName
                val marketUri = Uri.parse("market://details?id=$packageName")
                val playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                fun launchMarket(uri: Uri) =
                    applicationGlobalContext.startActivity(Intent(Intent.ACTION_VIEW, uri).apply { asNewActivity() })
                // A market: URI needs a store app to handle it; if starting it throws, the web
                // listing is opened instead.
                try {
                    launchMarket(marketUri)
                } catch (e: Exception) {
                    launchMarket(playStoreUri)
                }
            } else {
                // With no selected city, nothing is requested; the city's slug scopes the backend
                // lookup.
                selectedCity?.let { city ->
                    val request = LinkRequest(url, city.slug)
                    apiCall.getDeeplink(request, object : ApiCallback<DeepLinkResource> {
                        override fun onResponse(response: Response<DeepLinkResource>) {
                            response.body()?.let {
                                // A blank target means the callback is never invoked.
                                if (it.data.attributes.target.isNotBlank()) {
                                    if(it.data.attributes.params.containsKey("city-slug")){
                                        for(city in cities) {
                                            // Only the stored slug is lowercased, so the stored
                                            // slug "Amsterdam" matches the param "amsterdam" but
                                            // not the param "Amsterdam". If several cities match,
                                            // each one is written in turn and the last one stays.
                                            if(city.slug?.lowercase(Locale.ROOT) == it.data.attributes.params["city-slug"]){
                                                pref.setValue("selectedCity", city)
                                            }
                                        }
                                    }
                                    // Runs after any city preference write, so the receiver acts
                                    // once the matching city has been stored.
                                    callback?.onTargetReceived(it.data.attributes.target, it.data.attributes.params)
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
