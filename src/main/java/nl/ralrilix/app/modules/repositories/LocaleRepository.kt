/*
 * Requests locales and translations through the inherited apiCall and passes the results on to
 * callers. Locales that arrive with a body are kept in localeList and saved in
 * ApplicationPreference under "localeList"; translations are only forwarded. The lambda overload
 * of getLocales wraps the callback version, so a failure reaches the lambda as a fresh
 * LocaleResponse carrying the error.
 */
package nl.ralrilix.app.modules.repositories

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.locale.LocaleResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.modules.main.resources.translations.Translations
import nl.ralrilix.app.modules.application_preference.ApplicationPreference

import retrofit2.Response

/**
 * A repository which centralizes all the data access points. With this, component classes can be
 * excluded and only logical data will be sent.
 */
object LocaleRepository : Base() {
    /**
     * Locale list which hold values from remote server
     */
    var localeList: LocaleResponse? = null
        set(item) {
            // Assigning null is ignored, so the previous list and its saved preference stay in
            // place.
            if (item != null) {
                // The value is saved to preferences before the field changes, so both hold the
                // same response.
                ApplicationPreference.setValue("localeList", item)
                field = item
            }
        }

    /**
     * Request the locales from the remote server and keep them.
     */
    fun getLocales(callback: RepositoryCallback<LocaleResponse>) {
        apiCall.retrieveLocalesFromRemoteServer(object: ApiCallback<LocaleResponse> {
            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                callback.onRequestFailed(error)
            }

            override fun onResponse(response: Response<LocaleResponse>) {
                // With a null body, neither localeList nor the callback is touched.
                response.body()?.let {
                    // Goes through the custom setter, so the response is also saved to
                    // preferences.
                    localeList = it
                    callback.onResponse(it)
                }
            }

        })
    }

    /**
     * A lambda function for requesting locales.
     */
    fun getLocales(callback: (value: LocaleResponse) -> Unit) {
        getLocales(object: RepositoryCallback<LocaleResponse> {
            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the error
                val type = LocaleResponse::class
                // createInstance needs a constructor callable without arguments; the error is then
                // attached to that new, otherwise empty instance.
                val resource = LocaleResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                callback.invoke(
                    if (type.isSubclassOf(BaseResource::class) || type.isSubclassOf(BaseModelResource::class)) {
                        resource as LocaleResponse
                    } else {
                        LocaleResponse::class.createInstance()
                    }
                )
            }

            // Success hands the server response to the lambda unchanged.
            override fun onResponse(data: LocaleResponse) {
                super.onResponse(data)
                callback.invoke(data)
            }
        })
    }

    /**
     * Get the translations from remote server.
     */
    fun retrieveTranslations(callback: RepositoryCallback<Translations>) {
        apiCall.getTranslations(object: ApiCallback<Translations> {
            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                callback.onRequestFailed(error)
            }

            override fun onResponse(response: Response<Translations>) {
                // Translations are not kept here; only a non-null body reaches the callback.
                response.body()?.let {
                    callback.onResponse(it)
                }
            }

        })
    }
}
