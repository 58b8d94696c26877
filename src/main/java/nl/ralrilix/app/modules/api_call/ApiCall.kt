/*
 * Wraps backend endpoints in methods that each build a request, enqueue it asynchronously through
 * Retrofit and pass the outcome to an ApiCallback. Every method fetches its service from
 * RestService: the diagnostic module for the bug log, the main module for everything else. The
 * object holds no fields, so calls can be made in any order. Inside each anonymous Callback, a
 * response with a body or an error body goes to the handleResponse extension, a response with
 * neither becomes onFailed with an Exception, and a Retrofit failure goes straight to onFailed. A
 * few methods check or default their arguments first, and deleteCart accepts a bodyless 204.
 */
package nl.ralrilix.app.modules.api_call

import java.util.ArrayList

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.extensions.handleResponse
import nl.ralrilix.app.models.account.AccountRequest
import nl.ralrilix.app.models.account.AccountResource
import nl.ralrilix.app.models.analytics.AnalyticsPayloadResponse
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.models.autocomplete.AutoCompleteResponse
import nl.ralrilix.app.models.autocomplete.LocationRequest
import nl.ralrilix.app.models.availability.AvailabilityRequest
import nl.ralrilix.app.models.availability.DealAvailabilityResponse
import nl.ralrilix.app.models.booking.list.BookingsResponse
import nl.ralrilix.app.models.booking.messages.BookingMessagesResponse
import nl.ralrilix.app.models.booking.messages.PostMessageRequest
import nl.ralrilix.app.models.booking.messages.PostMessageResponse
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.models.cart.CartsResponse
import nl.ralrilix.app.models.cart.CreateCartRequest
import nl.ralrilix.app.models.cart.DeleteCartResponse
import nl.ralrilix.app.models.client.settings.ClientPostResponse
import nl.ralrilix.app.models.client.settings.ClientSettingPatchResponse
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.client.settings.ClientSettingResponse
import nl.ralrilix.app.models.client.settings.ClientSettingServerRequest
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.models.deal.details.DealDetailResponse
import nl.ralrilix.app.models.deal.details.ReviewResponse
import nl.ralrilix.app.models.device.DeviceReferenceRequest
import nl.ralrilix.app.models.device.DeviceReferenceResponse
import nl.ralrilix.app.models.discover.DiscoverResponse
import nl.ralrilix.app.models.inspiration.InspirationResponse
import nl.ralrilix.app.models.inspiration.InspirationsResponse
import nl.ralrilix.app.models.locale.LocaleResponse
import nl.ralrilix.app.models.map.MarkerResponse
import nl.ralrilix.app.models.menugroup.MenuGroupResource
import nl.ralrilix.app.models.price.AveragePriceRequest
import nl.ralrilix.app.models.price.AveragePriceResponse
import nl.ralrilix.app.models.system.SystemResponse
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.about.app.AboutAppInfoResource
import nl.ralrilix.app.modules.api_call.components.base_url_handler.MainBaseURLHandler
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.components.response.codes.ResponseCode
import nl.ralrilix.app.modules.api_call.components.services.RestService
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType
import nl.ralrilix.app.modules.api_call.modules.main.resources.ping.PingResult
import nl.ralrilix.app.modules.api_call.modules.main.resources.translations.Translations
import nl.ralrilix.app.modules.notification.deeplink.resources.DeepLinkResource
import nl.ralrilix.app.modules.notification.deeplink.resources.LinkRequest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * # ApiCall
 * Used for connecting to backend services to handle incoming data.
 */
object ApiCall : FunctionList {

    /**
     * Get the translations gotten from the API call.
     */
    fun getTranslations(callback: ApiCallback<Translations>?) {
        // A fresh service is fetched from RestService on every call, always passed null. enqueue
        // returns at once, so getTranslations returns before any callback method runs, and the
        // result arrives later through Retrofit's callback executor. The Call is not kept
        // anywhere, so neither this object nor the caller can cancel it once it is sent.
        RestService.getMainModule(null).getTranslation().enqueue(object : Callback<Translations> {
            // Retrofit calls onResponse for any HTTP status, 4xx and 5xx included. Only a 2xx
            // fills body(); any other code leaves body() null and puts the raw reply in
            // errorBody(). That is why the test below accepts either one.
            override fun onResponse(call: Call<Translations>, response: Response<Translations>) {
                // body() is read once into a local for the null check.
                val body = response.body()
                // A body goes to onResponse and an error body, parsed, to onRequestFailed (see
                // handleResponse). A 2xx response that carries no body, such as a 204, is reported
                // through onFailed, not onResponse. Every call in this object uses this same rule.
                if (body != null || response.errorBody() != null) {
                    // handleResponse receives the callback exactly as given, nullable, so the
                    // response is still handed to it when the caller passed no callback.
                    response.handleResponse(callback)
                } else {
                    // response.message() is the HTTP reason phrase. It can be empty, since HTTP/2
                    // sends none, so this exception may carry no text.
                    callback?.onFailed(Exception(response.message()))
                }
            }

            // Retrofit calls onFailure when no HTTP answer was obtained, such as on a network
            // error, or when converting the body threw. t is passed on unwrapped, so the caller
            // sees the original exception type.
            override fun onFailure(call: Call<Translations>, t: Throwable) {
                // With a null callback the failure is dropped and nothing records it; the same
                // holds for every other outcome in this object.
                callback?.onFailed(t)
            }
        })
    }

    /**
     * Get the onboarding data gotten from the API call.
     */
    fun getOnboardingData(
        @OnBoardingPageType page_section: String,
        callback: ApiCallback<OnboardingResource>?
    ) {
        // The annotation on page_section does no check when the code runs. Whatever string arrives
        // is sent as it is, an empty one included.
        RestService.getMainModule(null).getOnboardingData(page_section)
            .enqueue(object : Callback<OnboardingResource> {
                // The route is decided by the same body-or-error-body rule as in getTranslations;
                // only the model type differs.
                override fun onResponse(
                    call: Call<OnboardingResource>,
                    response: Response<OnboardingResource>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                // The anonymous Callback holds a reference to callback until Retrofit calls one of
                // its methods. A screen passed in as the callback therefore stays reachable until
                // the request ends.
                override fun onFailure(call: Call<OnboardingResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * Ping the main module.
     */
    fun pingUsingMainModule(callback: ApiCallback<PingResult>?) {
        // ping sends no arguments. No timeout is set here, so how long it can wait comes from the
        // client behind RestService.
        RestService.getMainModule(null).ping().enqueue(object : Callback<PingResult> {
            override fun onResponse(call: Call<PingResult>, response: Response<PingResult>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    // A server that answers a ping with an error status still lands here with an
                    // error body. A reachable but failing server is therefore not reported through
                    // onFailed.
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            // Only a failure to get any HTTP answer, or to convert one, arrives here. This is the
            // branch that means the host could not be reached or its reply could not be read.
            override fun onFailure(call: Call<PingResult>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    //----------------------------------------------------------------------------------------------
    // region ~ Deeplink Module
    //----------------------------------------------------------------------------------------------
    /**
     * Get the deeplink data from the API call.
     */
    fun getDeeplink(linkRequest: LinkRequest, callback: ApiCallback<DeepLinkResource>?) {
        // linkRequest is forwarded unchanged. An error body reaches onRequestFailed; any other
        // failure, including a 2xx response with no body, reaches the callback through onFailed.
        RestService.getMainModule(null).getDeepLink(linkRequest)
            .enqueue(object : Callback<DeepLinkResource> {
                // Deep link replies use the shared routing. For a 204 or 205, Retrofit skips
                // conversion and leaves body() null, so such a reply ends in onFailed.
                override fun onResponse(
                    call: Call<DeepLinkResource>,
                    response: Response<DeepLinkResource>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                // A cancelled or timed-out deep link request also arrives here, as an IOException
                // from Retrofit.
                override fun onFailure(call: Call<DeepLinkResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }
    //----------------------------------------------------------------------------------------------
    // endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    // region ~ Diagnostic Module
    //----------------------------------------------------------------------------------------------
    /**
     * Log a possible bug to the diagnostic module.
     */
    fun logMightBeABug(mightBeABug: MightBeABug, callback: ApiCallback<ResponseBody>?) {
        // This is the only call that goes through the diagnostic module; every other call uses the
        // main module. The success value is a raw OkHttp ResponseBody, so whoever receives it in
        // onResponse holds an open resource and must close or fully consume it.
        RestService.getDiagnosticModule(null).logMightBeABug(mightBeABug)
            .enqueue(object : Callback<ResponseBody> {
                // Because the type is ResponseBody, Retrofit's built-in converter supplies it. Any
                // 2xx other than 204 or 205 therefore gives a non-null body, even an empty one,
                // and goes to handleResponse.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                // A failed bug report is handed back like any other failure. Nothing here retries
                // the request or keeps the report for later.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }
    //----------------------------------------------------------------------------------------------
    // endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    // region ~ Main Module
    //----------------------------------------------------------------------------------------------
    /**
     * Get the top level menu items.
     */
    fun getMenuItems(callback: ApiCallback<MenuGroupResource>?) {
        // getMenu sends no arguments; the whole menu comes back as one MenuGroupResource.
        RestService.getMainModule(null).getMenu().enqueue(object : Callback<MenuGroupResource> {
            override fun onResponse(
                call: Call<MenuGroupResource>,
                response: Response<MenuGroupResource>
            ) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            // As elsewhere, t can come from an I/O error or from a conversion error. Both reach
            // the caller through the same onFailed, so the two cannot be told apart by the route
            // taken.
            override fun onFailure(call: Call<MenuGroupResource>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * Get the about app info from the API call.
     */
    fun getAboutAppInfo(callback: ApiCallback<AboutAppInfoResource>?) {
        // The about-app info is fetched with no arguments and no checks beforehand.
        RestService.getMainModule(null).getAboutAppInfo()
            .enqueue(object : Callback<AboutAppInfoResource> {
                override fun onResponse(
                    call: Call<AboutAppInfoResource>,
                    response: Response<AboutAppInfoResource>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<AboutAppInfoResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * Get the cities from the API call.
     */
    fun getCities(callback: ApiCallback<CityGroupResource>?) {
        // The literal "cities" is the only argument sent. No caller can choose another value, and
        // changing it here changes the request for every caller.
        RestService.getMainModule(null).getCities("cities")
            .enqueue(object : Callback<CityGroupResource> {
                override fun onResponse(
                    call: Call<CityGroupResource>,
                    response: Response<CityGroupResource>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<CityGroupResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The search location API call.
     */
    fun searchLocation(searchTerm: String, callback: ApiCallback<AutoCompleteResponse>?) {
        // searchTerm is wrapped in a new LocationRequest unchanged. An empty or blank term is not
        // filtered out, so each keystroke a caller forwards becomes its own request.
        RestService.getMainModule(null).autoComplete(LocationRequest(searchTerm))
            .enqueue(object : Callback<AutoCompleteResponse> {
                override fun onResponse(
                    call: Call<AutoCompleteResponse>,
                    response: Response<AutoCompleteResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<AutoCompleteResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The register device API call.
     */
    fun registerDeviceApiCall(
        token: String?,
        callback: ApiCallback<DeviceReferenceResponse>?
    ) {
        // A null token becomes an empty string instead of stopping the call, so registerDevice is
        // always sent, even with no token.
        RestService.getMainModule(null).registerDevice(DeviceReferenceRequest(token ?: ""))
            .enqueue(object : Callback<DeviceReferenceResponse> {
                override fun onResponse(
                    call: Call<DeviceReferenceResponse>,
                    response: Response<DeviceReferenceResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<DeviceReferenceResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The set client settings API call.
     */
    fun setClientSettings(
        clientSettingRequest: ClientSettingRequest,
        callback: ApiCallback<ClientSettingPatchResponse>?
    ) {
        // The request is only sent when _id is non-null. With a null _id nothing is enqueued and
        // neither onResponse nor onFailed is called, so a caller waiting on the callback never
        // hears back.
        clientSettingRequest._id?.let {
            // Only the four search fields are copied into the server request. _id is not part of
            // this body; it travels separately as the first argument of setClientSettings.
            val clientSettingServerRequest = ClientSettingServerRequest(
                clientSettingRequest.search_date_range,
                clientSettingRequest.search_id,
                clientSettingRequest.search_num_people,
                clientSettingRequest.search_num_rooms
            )
            // it is the non-null _id captured by let above, and it is what identifies the settings
            // on the server side.
            RestService.getMainModule(null).setClientSettings(it, clientSettingServerRequest)
                .enqueue(object : Callback<ClientSettingPatchResponse> {
                    override fun onResponse(
                        call: Call<ClientSettingPatchResponse>,
                        response: Response<ClientSettingPatchResponse>
                    ) {
                        val body = response.body()
                        if (body != null || response.errorBody() != null) {
                            response.handleResponse(callback)
                        } else {
                            callback?.onFailed(Exception(response.message()))
                        }
                    }

                    // This is reached only when _id was non-null. A null _id produces neither this
                    // call nor onResponse.
                    override fun onFailure(call: Call<ClientSettingPatchResponse>, t: Throwable) {
                        callback?.onFailed(t)
                    }
                })
        }
    }

    /**
     * The get client settings API call
     */
    fun getClientSettings(callback: ApiCallback<ClientSettingResponse>?) {
        // The settings are read with no arguments. setClientSettings writes them keyed by _id,
        // while this read sends no id at all.
        RestService.getMainModule(null).getClientSettings()
            .enqueue(object : Callback<ClientSettingResponse> {
                override fun onResponse(
                    call: Call<ClientSettingResponse>,
                    response: Response<ClientSettingResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<ClientSettingResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * Get the live locales from the backend.
     */
    fun retrieveLocalesFromRemoteServer(callback: ApiCallback<LocaleResponse>?) {
        // registerLocales is called with no arguments, so nothing from the app is sent; the call
        // only yields a LocaleResponse.
        RestService.getMainModule(null).registerLocales()
            .enqueue(object : Callback<LocaleResponse> {
                override fun onResponse(call: Call<LocaleResponse>, response: Response<LocaleResponse>) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<LocaleResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * Get the reviews using the api call.
     * @param urlPath the url path to get the reviews.
     */
    fun getReviews(urlPath: String, callback: ApiCallback<ReviewResponse>?) {
        // The base URL and urlPath are joined by plain string concatenation, with no slash added
        // or removed, so urlPath must start exactly where the base URL ends. getBaseURL is called
        // again on every request, so a base URL that changes between calls is picked up by the
        // next call.
        val finalURL = MainBaseURLHandler.getBaseURL() + urlPath
        // getDealReview receives the complete URL built above, not a relative path.
        RestService.getMainModule(null).getDealReview(finalURL)
            .enqueue(object : Callback<ReviewResponse> {
                override fun onResponse(call: Call<ReviewResponse>, response: Response<ReviewResponse>) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<ReviewResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The deal details API call.
     * @param dealId the id of the deal to get the details for.
     */
    fun getDealDetails(dealId: String?, callback: ApiCallback<DealDetailResponse>?) {
        // A null dealId skips the request and calls nothing on the callback, while an empty one
        // fails at once. getDealDetails(null, cb) leaves cb untouched; getDealDetails("", cb)
        // calls cb.onFailed with the message "Invalid ID".
        if (dealId != null) {
            if (dealId.isEmpty()) {
                // This onFailed runs synchronously, on the caller's thread and before
                // getDealDetails returns. Every other callback in this method arrives later, after
                // enqueue.
                callback?.onFailed(Exception("Invalid ID"))
                // Without this return, the empty id would still go on to the request below.
                return
            }
            // dealId is smart-cast here to a String that is non-null and not empty.
            RestService.getMainModule(null).getDealDetails(dealId)
                .enqueue(object : Callback<DealDetailResponse> {
                    override fun onResponse(
                        call: Call<DealDetailResponse>,
                        response: Response<DealDetailResponse>
                    ) {
                        val body = response.body()
                        if (body != null || response.errorBody() != null) {
                            response.handleResponse(callback)
                        } else {
                            callback?.onFailed(Exception(response.message()))
                        }
                    }

                    override fun onFailure(call: Call<DealDetailResponse>, t: Throwable) {
                        callback?.onFailed(t)
                    }
                })
        }
    }

    /**
     * The deal availability API call
     * @param request the availability request object containing the details
     * to get the availability.
     */
    fun getDealAvailability(
        request: AvailabilityRequest,
        callback: ApiCallback<DealAvailabilityResponse>?
    ) {
        // isNullOrEmpty().not() passes only when dealId has at least one character. A null or
        // empty id means no request is made and the callback is never called.
        if (request.dealId.isNullOrEmpty().not()) {
            // The seven fields are passed by position, so this order must match the parameter
            // order of getDealAvailability on the service. Fields other than dealId are forwarded
            // unchecked.
            RestService.getMainModule(null).getDealAvailability(
                request.dealId,
                request.year,
                request.month,
                request.limit,
                request.rooms,
                request.arrangement,
                request.consecutiveDateStart
            ).enqueue(
                object : Callback<DealAvailabilityResponse> {
                    override fun onResponse(
                        call: Call<DealAvailabilityResponse>,
                        response: Response<DealAvailabilityResponse>
                    ) {
                        val body = response.body()
                        if (body != null || response.errorBody() != null) {
                            response.handleResponse(callback)
                        } else {
                            callback?.onFailed(Exception(response.message()))
                        }
                    }

                    // Only requests that passed the dealId check can reach this failure path.
                    override fun onFailure(call: Call<DealAvailabilityResponse>, t: Throwable) {
                        callback?.onFailed(t)
                    }
                }
            )
        }
    }

    /**
     * The deal average price API call
     * @param dealId the id of the deal to get the average price for.
     * @param priceAverageRequest the price average request object containing the details
     * to get the average price.
     */
    fun getDealAveragePrice(
        dealId: String?,
        priceAverageRequest: AveragePriceRequest,
        callback: ApiCallback<AveragePriceResponse>?
    ) {
        // This is the same guard as in getDealAvailability: a null or empty dealId skips the
        // request silently. priceAverageRequest is passed through as it is.
        if (dealId != null && dealId != "") {
            // Here dealId is smart-cast to a non-null String; priceAverageRequest goes out in the
            // same call.
            RestService.getMainModule(null).getDealAveragePrice(dealId, priceAverageRequest).enqueue(
                object : Callback<AveragePriceResponse> {
                    override fun onResponse(
                        call: Call<AveragePriceResponse>,
                        response: Response<AveragePriceResponse>
                    ) {
                        val body = response.body()
                        if (body != null || response.errorBody() != null) {
                            response.handleResponse(callback)
                        } else {
                            callback?.onFailed(Exception(response.message()))
                        }
                    }

                    override fun onFailure(call: Call<AveragePriceResponse>, t: Throwable) {
                        callback?.onFailed(t)
                    }
                }
            )
        }
    }

    /**
     * The deal arrangements API call.
     * @param dealId The id of the deal to get the arrangements from.
     * @param rooms The amount of rooms of the booking
     * @param persons The amount of persons of the booking
     * @param from Start date of period where the arrangement should be available
     * @param till End date of period where the arrangement should be available
     */
    fun getDealArrangements(
        dealId: String,
        rooms: Int?,
        persons: Int?,
        from: String?,
        till: String?,
        callback: ApiCallback<ArrangementResponse>?
    ) {
        // dealId cannot be null, so only the empty string skips the call. rooms, persons, from and
        // till may each be null and are forwarded as null, without defaults.
        if (dealId != "") {
            RestService.getMainModule(null).getDealArrangements(dealId, rooms, persons, from, till)
                .enqueue(object : Callback<ArrangementResponse> {
                    override fun onResponse(
                        call: Call<ArrangementResponse>,
                        response: Response<ArrangementResponse>
                    ) {
                        val body = response.body()
                        if (body != null || response.errorBody() != null) {
                            response.handleResponse(callback)
                        } else {
                            callback?.onFailed(Exception(response.message()))
                        }
                    }

                    // A skipped request never reaches this point, so the caller gets no signal for
                    // an empty dealId.
                    override fun onFailure(call: Call<ArrangementResponse>, t: Throwable) {
                        callback?.onFailed(t)
                    }
                })
        }
    }

    /**
     * The deals API call.
     * @param urlPath the url path to get the deals.
     */
    fun getDeals(urlPath: String, callback: ApiCallback<DealsResponse>?) {
        // The URL is built as in getReviews: the base URL followed directly by urlPath.
        val finalURL = MainBaseURLHandler.getBaseURL() + urlPath
        RestService.getMainModule(null).getDeals(finalURL).enqueue(object : Callback<DealsResponse> {
            override fun onResponse(call: Call<DealsResponse>, response: Response<DealsResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<DealsResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The inspiration search examples API call.
     * @param urlPath the url path to get the search examples.
     */
    fun getInspirationSearchExamples(
        urlPath: String,
        callback: ApiCallback<InspirationsResponse>?
    ) {
        // Same concatenation as getDeals. The examples come back as an InspirationsResponse, the
        // same type that getInspirations returns.
        val finalURL = MainBaseURLHandler.getBaseURL() + urlPath
        RestService.getMainModule(null).getInspirationSearchExamples(finalURL)
            .enqueue(object : Callback<InspirationsResponse> {
                override fun onResponse(
                    call: Call<InspirationsResponse>,
                    response: Response<InspirationsResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<InspirationsResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The map deals API call.
     * @param urlPath the url or path to get the map deals.
     */
    fun getMapDeals(urlPath: String, geoPoint: String?, callback: ApiCallback<DealsResponse>?) {
        // Unlike getDeals, urlPath is sent without the base URL prefix, so the caller supplies
        // whatever form getMapDeals expects. geoPoint may be null and is forwarded as it is.
        RestService.getMainModule(null).getMapDeals(urlPath,geoPoint).enqueue(object : Callback<DealsResponse> {
            override fun onResponse(call: Call<DealsResponse>, response: Response<DealsResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<DealsResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The inspirations list API call.
     * @param page currently not passed to the request.
     */
    fun getInspirations(page: Int?, callback: ApiCallback<InspirationsResponse>?) {
        // getInspirations on the service takes no arguments, so every call asks for the same list
        // whatever page is given.
        RestService.getMainModule(null).getInspirations()
            .enqueue(object : Callback<InspirationsResponse> {
                override fun onResponse(
                    call: Call<InspirationsResponse>,
                    response: Response<InspirationsResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<InspirationsResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The inspiration detail API call.
     * @param inspirationId the id of the inspiration to get the details for.
     */
    fun getInspiration(inspirationId: String, callback: ApiCallback<InspirationResponse>?) {
        // inspirationId is sent unchecked, so unlike getDealDetails an empty id still makes a
        // request.
        RestService.getMainModule(null).getInspiration(inspirationId)
            .enqueue(object : Callback<InspirationResponse> {
                override fun onResponse(
                    call: Call<InspirationResponse>,
                    response: Response<InspirationResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<InspirationResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The bookings API call.
     * @param page the page to get the bookings from.
     */
    fun getBookings(page: Int?, callback: ApiCallback<BookingsResponse>?) {
        // A null page becomes 1, so getBookings(null, cb) requests the same page as getBookings(1,
        // cb). Any other value, 0 or a negative number included, is sent as given.
        RestService.getMainModule(null).getBookings(page ?: 1)
            .enqueue(object : Callback<BookingsResponse> {
                override fun onResponse(
                    call: Call<BookingsResponse>,
                    response: Response<BookingsResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<BookingsResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The account API call.
     * @param accountId the id of the account to get the account details for.
     */
    fun getAccount(accountId: String, callback: ApiCallback<AccountResource>?) {
        // accountId is sent without any check. The same AccountResource type comes back from
        // patchAccount.
        RestService.getMainModule(null).getAccount(accountId)
            .enqueue(object : Callback<AccountResource> {
                override fun onResponse(
                    call: Call<AccountResource>,
                    response: Response<AccountResource>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<AccountResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The booking messages API call.
     * @param bookingId the id of the booking to get the messages for.
     * @param date the date to get the messages for.
     * @param callback the callback to return the booking messages to.
     */
    fun getBookingMessages(
        bookingId: String,
        date: String?,
        callback: ApiCallback<BookingMessagesResponse>?
    ) {
        // A null date is sent as an empty string, so the request is always made whether or not a
        // date was given.
        RestService.getMainModule(null).getBookingMessages(bookingId, date ?: "")
            .enqueue(object : Callback<BookingMessagesResponse> {
                override fun onResponse(
                    call: Call<BookingMessagesResponse>,
                    response: Response<BookingMessagesResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<BookingMessagesResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The send booking message API call.
     * @param bookingId the id of the booking to send the message for.
     * @param postMessageRequest the message request object containing the message to send.
     * @param callback the callback to return the send message response to.
     */
    fun sendBookingMessage(
        bookingId: String,
        postMessageRequest: PostMessageRequest,
        callback: ApiCallback<PostMessageResponse>?
    ) {
        // bookingId and postMessageRequest are forwarded unchanged. A failed send is not retried,
        // and the message is not queued here.
        RestService.getMainModule(null).sendBookingMessages(bookingId, postMessageRequest).enqueue(
            object : Callback<PostMessageResponse> {
                override fun onResponse(
                    call: Call<PostMessageResponse>,
                    response: Response<PostMessageResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                // A send that fails in transit ends here, so the caller cannot tell whether the
                // server received the message before the connection dropped.
                override fun onFailure(call: Call<PostMessageResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            }
        )
    }

    /**
     * The get discover header image API call.
     */
    fun getDiscoverHeaderImage(callback: ApiCallback<DiscoverResponse>?) {
        // getDiscover takes no arguments; the DiscoverResponse is delivered whole to the callback.
        RestService.getMainModule(null).getDiscover().enqueue(object : Callback<DiscoverResponse> {
            override fun onResponse(call: Call<DiscoverResponse>, response: Response<DiscoverResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<DiscoverResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The system settings API call.
     */
    fun getSystemSettings(callback: ApiCallback<SystemResponse>?) {
        // The system settings come back as one SystemResponse; no parameters are sent.
        RestService.getMainModule(null).getSystemSettings().enqueue(object : Callback<SystemResponse> {
            override fun onResponse(call: Call<SystemResponse>, response: Response<SystemResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<SystemResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The get cart API call
     */
    fun getCart(cartId: String, callback: ApiCallback<CartResponse>?) {
        // cartId is forwarded as given, with no empty or null check.
        RestService.getMainModule(null).getCart(cartId).enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The get carts API call
     */
    fun getCarts(callback: ApiCallback<CartsResponse>?) {
        // The literal "last-active-cart" is always sent as the argument, so a caller cannot ask
        // for any other selection through this method.
        RestService.getMainModule(null).getCarts("last-active-cart").enqueue(object : Callback<CartsResponse> {
            override fun onResponse(call: Call<CartsResponse>, response: Response<CartsResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<CartsResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The create cart API call
     */
    fun createCart(createCartRequest: CreateCartRequest, callback: ApiCallback<CartResponse>?) {
        // createCartRequest is sent as it is. The result shares the CartResponse type with getCart
        // and payCart.
        RestService.getMainModule(null).createCart(createCartRequest).enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The pay cart API call
     */
    fun payCart(cartId: String, callback: ApiCallback<CartResponse>?) {
        // payCart sends only the cart id; the resulting cart state comes back as a CartResponse.
        RestService.getMainModule(null).payCart(cartId).enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The delete cart API call
     */
    fun deleteCart(cartId: String, callback: ApiCallback<DeleteCartResponse>?) {
        // This is the only method whose onResponse has a third branch, letting a bodyless status
        // count as a response.
        RestService.getMainModule(null).deleteCart(cartId).enqueue(object : Callback<DeleteCartResponse> {
            override fun onResponse(
                call: Call<DeleteCartResponse>,
                response: Response<DeleteCartResponse>
            ) {
                // For a 204, Retrofit returns a success whose body and error body are both null,
                // so this test fails and the status code below decides. The callback then receives
                // the raw response with body() null, not a parsed DeleteCartResponse, and
                // handleResponse is bypassed.
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else if (response.code() == ResponseCode.NO_CONTENT) {
                    // A delete answered with 204 has no body; the repository takes it as success.
                    callback?.onResponse(response)
                } else {
                    // Reached only for a response with neither a body nor an error body whose code
                    // is not NO_CONTENT, such as a 205.
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<DeleteCartResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The patch account API call.
     */
    fun patchAccount(
        accountId: String,
        accountRequest: AccountRequest,
        callback: ApiCallback<AccountResource>?
    ) {
        // accountId and accountRequest are forwarded unchanged. The updated account comes back as
        // the same AccountResource type that getAccount returns.
        RestService.getMainModule(null).patchAccount(accountId, accountRequest).enqueue(
            object : Callback<AccountResource> {
                override fun onResponse(
                    call: Call<AccountResource>,
                    response: Response<AccountResource>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<AccountResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            }
        )
    }

    /**
     * The get map markers API call.
     */
    fun getMapMarkers(url: String, callback: ApiCallback<MarkerResponse>?) {
        // url is passed as it is, with no base URL added, as in getMapDeals.
        RestService.getMainModule(null).getMarkers(url).enqueue(object : Callback<MarkerResponse> {
            override fun onResponse(call: Call<MarkerResponse>, response: Response<MarkerResponse>) {
                val body = response.body()
                if (body != null || response.errorBody() != null) {
                    response.handleResponse(callback)
                } else {
                    callback?.onFailed(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<MarkerResponse>, t: Throwable) {
                callback?.onFailed(t)
            }
        })
    }

    /**
     * The create client API call.
     */
    fun createClient(callback: ApiCallback<ClientPostResponse>?) {
        // A new empty ArrayList is always sent, so createClient carries no data from the caller.
        // Its element type is inferred from the parameter of the service method.
        RestService.getMainModule(null).createClient(ArrayList()).enqueue(
            object : Callback<ClientPostResponse> {
                override fun onResponse(
                    call: Call<ClientPostResponse>,
                    response: Response<ClientPostResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<ClientPostResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            }
        )
    }

    /**
     * The get analytics payload API call.
     * This is used to get the analytics payload from the backend.
     */
    fun getAnalyticsPayload(callback: ApiCallback<AnalyticsPayloadResponse>?) {
        // The analytics payload is fetched with no arguments sent.
        RestService.getMainModule(null).getAnalyticsPayload()
            .enqueue(object : Callback<AnalyticsPayloadResponse> {
                override fun onResponse(
                    call: Call<AnalyticsPayloadResponse>,
                    response: Response<AnalyticsPayloadResponse>
                ) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<AnalyticsPayloadResponse>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }

    /**
     * The process analytics payload API call.
     * This is used to process the analytics payload from the backend.
     */
    fun processAnalyticsPayload(id: String, callback: ApiCallback<BaseResource>?) {
        // id is sent without any check. The result is the general BaseResource, not a model
        // specific to this call.
        RestService.getMainModule(null).processAnalyticsPayload(id)
            .enqueue(object : Callback<BaseResource> {
                override fun onResponse(call: Call<BaseResource>, response: Response<BaseResource>) {
                    val body = response.body()
                    if (body != null || response.errorBody() != null) {
                        response.handleResponse(callback)
                    } else {
                        callback?.onFailed(Exception(response.message()))
                    }
                }

                // As everywhere in this object, nothing is stored on failure; only the callback,
                // if one was given, learns of it.
                override fun onFailure(call: Call<BaseResource>, t: Throwable) {
                    callback?.onFailed(t)
                }
            })
    }
    //----------------------------------------------------------------------------------------------
    // endregion
    //----------------------------------------------------------------------------------------------
}
