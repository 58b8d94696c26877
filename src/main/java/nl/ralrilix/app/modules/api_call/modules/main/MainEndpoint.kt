/*
 * Declares the Retrofit calls of the main API, from client and device registration through deals,
 * carts, accounts, bookings and analytics. MainModule turns this interface into a proxy. Each
 * method only builds a Call, and nothing is sent until the caller runs execute or enqueue on it.
 * Paths that start with a slash resolve against the host root of the base URL. Methods without a
 * path take a full @Url from the caller. Nullable @Query arguments are left out of the URL when
 * they are null.
 */
package nl.ralrilix.app.modules.api_call.modules.main

import java.util.ArrayList

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.about.app.AboutAppInfoResource
import nl.ralrilix.app.models.account.AccountRequest
import nl.ralrilix.app.models.account.AccountResource
import nl.ralrilix.app.models.analytics.AnalyticsPayloadResponse
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.models.autocomplete.AutoCompleteResponse
import nl.ralrilix.app.models.autocomplete.LocationRequest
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
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType
import nl.ralrilix.app.modules.api_call.modules.main.resources.ping.PingResult
import nl.ralrilix.app.modules.api_call.modules.main.resources.translations.Translations
import nl.ralrilix.app.modules.notification.deeplink.resources.DeepLinkResource
import nl.ralrilix.app.modules.notification.deeplink.resources.LinkRequest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MainEndpoint {

    /**
     * The timeout query is fixed in the path, so callers cannot change or drop it.
     */
    @GET("/ping/?timeout=2")
    fun ping(): Call<PingResult>

    /**
     * When called with no argument, the default empty list is sent as the body, and the Gson
     * converter writes it as an empty JSON array.
     */
    @POST("/client")
    fun createClient(@Body emptyBody: ArrayList<String> = arrayListOf()): Call<ClientPostResponse>

    @GET("/locales")
    fun registerLocales(): Call<LocaleResponse>

    @GET("/translations")
    fun getTranslation(): Call<Translations>

    @POST("/deeplink")
    fun getDeepLink(@Body linkRequest: LinkRequest): Call<DeepLinkResource>

    /**
     * section fills {page_section} and is URL-encoded by Retrofit before it goes into the path.
     */
    @GET("/pages/{page_section}")
    fun getOnboardingData(@OnBoardingPageType @Path("page_section") section: String): Call<OnboardingResource>

    /**
     * Passing null for include requests /city-groups with no query string at all.
     */
    @GET("/city-groups")
    fun getCities(@Query("include") include: String?): Call<CityGroupResource>

    @GET("/system")
    fun getSystemSettings(): Call<SystemResponse>

    @GET("/inspirations/{id}")
    fun getInspiration(@Path("id") inspirationId: String): Call<InspirationResponse>

    @GET("/search-examples")
    fun getInspirations(): Call<InspirationsResponse>

    @GET
    fun getInspirationSearchExamples(@Url url: String): Call<InspirationsResponse>

    @GET
    fun getMarkers(@Url url: String): Call<MarkerResponse>

    @GET("/about-app-infos")
    fun getAboutAppInfo(): Call<AboutAppInfoResource>

    @GET("/client-settings")
    fun getClientSettings(): Call<ClientSettingResponse>

    /**
     * The id fills the path and the request object is sent as the PATCH body; both arguments are
     * required.
     */
    @PATCH("/client-settings/{id}")
    fun setClientSettings(
        @Path("id") clientSettingsId: String,
        @Body clientSettingServerRequest: ClientSettingServerRequest
    ): Call<ClientSettingPatchResponse>

    @POST("/devices")
    fun registerDevice(@Body deviceReferenceRequest: DeviceReferenceRequest): Call<DeviceReferenceResponse>

    /**
     * With filter null the request is a plain GET /carts.
     */
    @GET("/carts")
    fun getCarts(@Query("filter") filter: String?): Call<CartsResponse>

    @POST("/carts")
    fun createCart(@Body createCartRequest: CreateCartRequest): Call<CartResponse>

    @DELETE("/carts/{id}")
    fun deleteCart(@Path("id") cartId: String): Call<DeleteCartResponse>

    @GET("/carts/{id}")
    fun getCart(@Path("id") cartId: String): Call<CartResponse>

    /**
     * Uses the same empty-array default body as createClient; only the cart id varies.
     */
    @POST("/carts/{id}/pay")
    fun payCart(@Path("id") cartId: String, @Body emptyBody: ArrayList<String> = arrayListOf()): Call<CartResponse>

    @POST("/location/search")
    fun autoComplete(@Body locationRequest: LocationRequest): Call<AutoCompleteResponse>

    @GET
    fun getDeals(@Url url: String): Call<DealsResponse>

    /**
     * geoPoint is appended to the caller's url as order-geopoint, and any query already in url is
     * kept.
     */
    @GET
    fun getMapDeals(@Url url: String, @Query("order-geopoint") geoPoint: String?): Call<DealsResponse>

    @GET
    fun getDealReview(@Url url: String): Call<ReviewResponse>

    /**
     * This is a POST: the AveragePriceRequest travels as the body, while dealId fills the path.
     */
    @POST("/deals/{id}/average-price")
    fun getDealAveragePrice(@Path("id") dealId: String, @Body priceAverageRequest: AveragePriceRequest): Call<AveragePriceResponse>

    /**
     * Each non-null argument becomes one query pair and each null one is skipped. For example,
     * dealId "7" with only rooms = 2 gives /deals/7/availability?rooms[gte]=2 before encoding.
     */
    @GET("/deals/{id}/availability")
    fun getDealAvailability(
        @Path("id") dealId: String,
        @Query("year[eq]") year: Int?,
        @Query("month[eq]") month: Int?,
        @Query("month[limit]") limit: Int?,
        @Query("rooms[gte]") rooms: Int?,
        @Query("arrangement") arrangement: String?,
        @Query("consecutive_date_start") consecutiveDateStart: String?
    ): Call<DealAvailabilityResponse>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * rather than the host root. The result matches the slash form only when the base URL has no
     * path.
     */
    @GET("deals/{id}/arrangements")
    fun getDealArrangements(
        @Path("id") dealId: String,
        @Query("rooms[gte]") rooms: Int?,
        @Query("persons[gte]") persons: Int?,
        @Query("date_range[from]") from: String?,
        @Query("date_range[till]") till: String?
    ): Call<ArrangementResponse>

    @GET("/deals/{id}")
    fun getDealDetails(@Path("id") dealId: String): Call<DealDetailResponse>

    @GET("/menus")
    fun getMenu(): Call<MenuGroupResource>

    @GET("/accounts/{id}")
    fun getAccount(@Path("id") accountId: String): Call<AccountResource>

    /**
     * Shares the path of getAccount but sends accountRequest as a PATCH body, and parses the reply
     * as an AccountResource as well.
     */
    @PATCH("/accounts/{id}")
    fun patchAccount(
        @Path("id") accountId: String,
        @Body accountRequest: AccountRequest
    ): Call<AccountResource>

    /**
     * date is optional; when it is null the request goes out without a date query.
     */
    @GET("/bookings/{id}/messages")
    fun getBookingMessages(
        @Path("id") bookingId: String,
        @Query("date") date: String?
    ): Call<BookingMessagesResponse>

    @POST("/bookings/{id}/messages")
    fun sendBookingMessages(
        @Path("id") bookingId: String,
        @Body postMessageRequest: PostMessageRequest
    ): Call<PostMessageResponse>

    /**
     * The processed=false query is part of the path and is sent on every call.
     */
    @GET("/analytics-payloads?processed=false")
    fun getAnalyticsPayload(): Call<AnalyticsPayloadResponse>

    /**
     * Sends the default empty array as the PATCH body and reads the reply only as a BaseResource.
     */
    @PATCH("/analytics-payloads/{id}")
    fun processAnalyticsPayload(
        @Path("id") analyticId: String,
        @Body emptyBody: ArrayList<String> = arrayListOf()
    ): Call<BaseResource>

    @GET("/discover")
    fun getDiscover(): Call<DiscoverResponse>

    /**
     * page is a non-null Int, so it is always sent.
     */
    @GET("/bookings")
    fun getBookings(@Query("page") page: Int): Call<BookingsResponse>
}
