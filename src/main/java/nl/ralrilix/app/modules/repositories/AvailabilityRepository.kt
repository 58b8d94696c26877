/*
 * Queries deal availability and average price through the apiCall inherited from Base and relays
 * the results to a RepositoryCallback. Both methods follow one pattern. A non-null body is
 * forwarded. A request error is delivered via onResponse inside a reflectively created response
 * object with errorResponse set. A thrown error goes only to the base handler, leaving the
 * callback uncalled. The two typealiases only shorten the ApiCallback types used by the anonymous
 * callbacks.
 */
package nl.ralrilix.app.modules.repositories

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.availability.AvailabilityRequest
import nl.ralrilix.app.models.availability.DealAvailabilityResponse
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.price.AveragePriceRequest
import nl.ralrilix.app.models.price.AveragePriceResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

private typealias DealAvailabilityApiCallback = ApiCallback<DealAvailabilityResponse>
private typealias DealAveragePriceApiCallback = ApiCallback<AveragePriceResponse>

object AvailabilityRepository :
    Base() {

    fun getDealAvailability(
        request: AvailabilityRequest,
        callback: RepositoryCallback<DealAvailabilityResponse>
    ) {

        // The AvailabilityRequest is passed as the caller built it. A successful response with a
        // null body produces no callback.
        apiCall.getDealAvailability(
            request,
            object : DealAvailabilityApiCallback {
                override fun onResponse(response: Response<DealAvailabilityResponse>) {
                    response.body()?.let {
                        callback.onResponse(it)
                    }
                }

                override fun onRequestFailed(error: ErrorResponse) {
                    super.onRequestFailed(error)
                    // Build an empty response that carries the error
                    val responseClass = DealAvailabilityResponse::class
                    // Building the empty response by reflection requires a no-argument
                    // constructor. Casting to BaseResource gives access to errorResponse, which
                    // callers read to tell this failure apart from a real result.
                    val resource = DealAvailabilityResponse::class.createInstance() as BaseResource
                    resource.errorResponse = error
                    callback.onResponse(
                        if (responseClass.isSubclassOf(BaseResource::class) ||
                            responseClass.isSubclassOf(BaseModelResource::class)
                        ) {
                            resource as DealAvailabilityResponse
                        } else {
                            DealAvailabilityResponse::class.createInstance()
                        }
                    )
                }

                // Only the base handling runs, so callers receive nothing for a thrown error.
                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                }
            }
        )
    }

    fun getDealAveragePrice(
        dealId: String?,
        averagePriceRequest: AveragePriceRequest,
        callback: RepositoryCallback<AveragePriceResponse>
    ) {
        // dealId may be null and is forwarded unchanged together with the price request.
        apiCall.getDealAveragePrice(
            dealId,
            averagePriceRequest,
            object : DealAveragePriceApiCallback {
                override fun onResponse(response: Response<AveragePriceResponse>) {

                    response.body()?.let {
                        callback.onResponse(it)
                    }
                }

                override fun onRequestFailed(error: ErrorResponse) {
                    super.onRequestFailed(error)

                    // Build an empty response that carries the error
                    val responseClass = AveragePriceResponse::class
                    // Uses the same error wrapping as availability, here producing an
                    // AveragePriceResponse whose errorResponse carries the request error.
                    val resource = AveragePriceResponse::class.createInstance() as BaseResource
                    resource.errorResponse = error
                    callback.onResponse(
                        if (responseClass.isSubclassOf(BaseResource::class) ||
                            responseClass.isSubclassOf(BaseModelResource::class)
                        ) {
                            resource as AveragePriceResponse
                        } else {
                            AveragePriceResponse::class.createInstance()
                        }
                    )
                }

                // No callback call is made, so a thrown error leaves the caller without a result.
                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                }
            }
        )
    }
}
