/*
 * Default wiring for API modules: implementers supply createClient, while the base address, OkHttp
 * clients and image loading default to MainBaseURLHandler and RequestClient.
 */
package nl.ralrilix.app.modules.api_call.components.defaults.interfaces

import java.util.HashMap

import nl.ralrilix.app.extensions.updateRequestURL
import nl.ralrilix.app.modules.api_call.components.base_url_handler.MainBaseURLHandler
import nl.ralrilix.app.modules.api_call.components.clients.RequestClient
import nl.ralrilix.app.modules.api_call.modules.main.models.ImageLoadingProperty
import nl.ralrilix.app.modules.imageLoader.ImageLoader

import okhttp3.OkHttpClient

interface ApiModule<T> {

    /**
     * The address is re-read on each access, so a changed property or stored environment applies
     * on the next call.
     */
    val endpoint: String
        get() = MainBaseURLHandler.getBaseURL()

    fun createClient(additionalHeaderValues: HashMap<String, String>?): T

    /**
     * This is a getter, so each access builds a new client.
     */
    val httpClient: OkHttpClient
        get() {
            return RequestClient().get(null, false)
        }
    fun getHttpClient(additionalHeaderValues: HashMap<String,String>): OkHttpClient {
        return RequestClient().get(additionalHeaderValues, false)
    }

    fun loadImage(property: ImageLoadingProperty) {
        // Image requests are resolved against the same base address as the API calls.
        ImageLoader.load(property.updateRequestURL(baseURL = endpoint))
    }
}
