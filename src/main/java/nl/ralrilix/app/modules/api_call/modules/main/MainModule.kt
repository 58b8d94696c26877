/*
 * Builds and keeps one MainEndpoint proxy. The first createClient call gets an OkHttp client from
 * RequestClient using the header map, builds Retrofit on the base URL with the Gson converter, and
 * stores the result in mainEndpoint.
 */
package nl.ralrilix.app.modules.api_call.modules.main

import java.util.HashMap

import nl.ralrilix.app.modules.api_call.components.clients.RequestClient
import nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter.GsonConverter
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiModule

import okhttp3.OkHttpClient

import retrofit2.Retrofit

object MainModule : ApiModule<MainEndpoint> {

    /**
     * This is public and mutable, so setting it back to null makes the next createClient call
     * build a new endpoint.
     */
    var mainEndpoint: MainEndpoint? = null

    // reuses the endpoint once it has been created
    override fun createClient(additionalHeaderValues: HashMap<String, String>?) : MainEndpoint {
        return mainEndpoint ?: createMainEndPoint(additionalHeaderValues)
    }

    private fun createMainEndPoint(additionalHeaderValues: HashMap<String, String>?): MainEndpoint {

        // A null header map is replaced by an empty one, because getHttpClient takes a non-null
        // map.
        val map = additionalHeaderValues ?: HashMap()

        val endpoint: MainEndpoint = Retrofit.Builder()
            .baseUrl(endpoint)
            .client(getHttpClient(map))
            .addConverterFactory(GsonConverter.getGsonFactory())
            .build()
            .create(MainEndpoint::class.java)

        mainEndpoint = endpoint

        return endpoint
    }

    override fun getHttpClient(additionalHeaderValues: HashMap<String, String>): OkHttpClient {
        return RequestClient().get(additionalHeaderValues, false)
    }
}
