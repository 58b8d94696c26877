/*
 * Fetches onboarding content, city groups and location search results through apiCall, and hands
 * each parsed body to a RepositoryCallback. All three requests work the same way: a response with
 * a body calls back once, and a response with no body calls back nothing. The string and throwable
 * failure paths only defer to the ApiCallback defaults. On a request error the callback still gets
 * an object built by reflection. Only the onboarding request changes the locale, using the
 * response headers.
 */
package nl.ralrilix.app.views.onboarding.repository

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.autocomplete.AutoCompleteResponse
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType

import retrofit2.Response

object OnBoardingRepository : Base() {

    /**
     * page_section is passed to apiCall unchanged and is meant to be one of the OnBoardingPageType
     * values.
     */
    fun getData(@OnBoardingPageType page_section: String, callback: RepositoryCallback<OnboardingResource>) {
        apiCall.getOnboardingData(page_section, object : ApiCallback<OnboardingResource> {
            override fun onResponse(response: Response<OnboardingResource>) {
                val resource = response.body()
                // A null body ends here, so the caller is not called back and the locale is left
                // untouched.
                resource?.let { data ->
                    val headers = response.headers()

                    // The locale is set before the callback, so the callback already runs under
                    // the language named in the response headers; without one it stays as it is.
                    localeHandler.setLocale(headers)
                    callback.onResponse(data)
                }
            }

            // This method and onFailed only defer to the ApiCallback defaults, so the repository
            // callback is not called on either path.
            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Hand back an empty resource carrying the error
                val resourceClass = OnboardingResource::class
                // createInstance needs a constructor that can be called with no arguments, and the
                // cast to BaseResource is what lets errorResponse be set.
                val errorResource = OnboardingResource::class.createInstance() as BaseResource
                errorResource.errorResponse = error
                // Example: for a class extending BaseResource the condition is false, so the
                // instance carrying the error is returned. Only a class that extends neither
                // BaseResource nor BaseModelResource gets a second, plain instance without the
                // error.
                val resource = if (!resourceClass.isSubclassOf(BaseResource::class) && !resourceClass.isSubclassOf(BaseModelResource::class)) {
                    OnboardingResource::class.createInstance()
                } else {
                    errorResource as OnboardingResource
                }
                // Errors and successes both arrive through onResponse, so callers can tell them
                // apart by checking errorResponse on the resource.
                callback.onResponse(resource)
            }
        })
    }

    /**
     * Follows the same flow as getData, but for the city groups and with no locale change.
     */
    fun getCity(callback: RepositoryCallback<CityGroupResource>) {
        apiCall.getCities(object : ApiCallback<CityGroupResource> {
            override fun onResponse(response: Response<CityGroupResource>) {
                val resource = response.body()
                resource?.let { data ->
                    callback.onResponse(data)
                }
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Hand back an empty resource carrying the error
                val resourceClass = CityGroupResource::class
                val errorResource = CityGroupResource::class.createInstance() as BaseResource
                errorResource.errorResponse = error
                val resource = if (!resourceClass.isSubclassOf(BaseResource::class) && !resourceClass.isSubclassOf(BaseModelResource::class)) {
                    CityGroupResource::class.createInstance()
                } else {
                    errorResource as CityGroupResource
                }
                callback.onResponse(resource)
            }
        })
    }

    /**
     * value is sent to apiCall as the search text. It is not checked here for being empty, so what
     * an empty query returns depends on the API.
     */
    fun searchLocation(value: String, callback: RepositoryCallback<AutoCompleteResponse>) {
        apiCall.searchLocation(value, object : ApiCallback<AutoCompleteResponse> {
            override fun onResponse(response: Response<AutoCompleteResponse>) {
                val resource = response.body()
                resource?.let { data ->
                    callback.onResponse(data)
                }
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Hand back an empty resource carrying the error
                val resourceClass = AutoCompleteResponse::class
                // The cast requires AutoCompleteResponse to extend BaseResource; if it does not,
                // the cast throws ClassCastException here.
                val errorResource = AutoCompleteResponse::class.createInstance() as BaseResource
                errorResource.errorResponse = error
                val resource = if (!resourceClass.isSubclassOf(BaseResource::class) && !resourceClass.isSubclassOf(BaseModelResource::class)) {
                    AutoCompleteResponse::class.createInstance()
                } else {
                    errorResource as AutoCompleteResponse
                }
                callback.onResponse(resource)
            }
        })
    }

}
