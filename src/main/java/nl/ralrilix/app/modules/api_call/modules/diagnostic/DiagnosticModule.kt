/*
 * Builds the Retrofit client for diagnostic reports, using MainModule's base URL, the httpClient
 * property and the shared Gson converter. Unlike MainModule it caches nothing, so every
 * createClient call builds a new Retrofit instance and proxy.
 */
package nl.ralrilix.app.modules.api_call.modules.diagnostic

import java.util.HashMap

import nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter.GsonConverter
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiModule
import nl.ralrilix.app.modules.api_call.modules.diagnostic.endpoint.DiagnosticEndpoint
import nl.ralrilix.app.modules.api_call.modules.main.MainModule

import retrofit2.Retrofit

object DiagnosticModule: ApiModule<DiagnosticEndpoint> {

    override fun createClient(additionalHeaderValues: HashMap<String, String>?) : DiagnosticEndpoint {
        return Retrofit.Builder()
            .baseUrl(MainModule.endpoint)
            .client(httpClient)
            .addConverterFactory(GsonConverter.getGsonFactory())
            .build()
            .create(DiagnosticEndpoint::class.java)
    }
}
