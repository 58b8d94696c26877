/*
 * Fetches one page of reviews through the inherited apiCall and hands the result to a
 * RepositoryCallback. A successful HTTP response is forwarded only when it has a body, and a null
 * body produces no callback at all. A failed request is turned into a ReviewResponse carrying the
 * error, so callers learn of failures through onResponse too and must check the response
 * themselves.
 */
package nl.ralrilix.app.view_modules.deals.details

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.deal.details.ReviewResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

object ReviewsRepository : Base() {

    /**
     * Get the reviews
     */
    fun getReviews(
        urlPath: String,
        callback: RepositoryCallback<ReviewResponse>
    ) {

        apiCall.getReviews(urlPath, object : ApiCallback<ReviewResponse> {

            override fun onResponse(response: Response<ReviewResponse>) {

                val reviews = response.body()

                if (reviews != null) {
                    callback.onResponse(reviews)
                }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                callback.onResponse(createFailedResponse(error))
            }
        })
    }

    /**
     * Create Failed Response
     *
     * @param error Error
     *
     * @return ReviewResponse
     */
    private fun createFailedResponse(error: ErrorResponse): ReviewResponse {

        val reviewResponse = ReviewResponse::class
        // createInstance needs ReviewResponse to have a constructor callable without arguments,
        // otherwise it throws.
        val reviewResponseInstance = reviewResponse.createInstance()

        reviewResponseInstance.errorResponse = error

        // The error-carrying instance is returned only when ReviewResponse extends BaseResource or
        // BaseModelResource; otherwise a fresh instance without the error is returned.
        val baseResponse: ReviewResponse =
            if (reviewResponse.isSubclassOf(BaseResource::class)
                || reviewResponse.isSubclassOf(BaseModelResource::class)
            ) {
                reviewResponseInstance
            } else {
                ReviewResponse::class.createInstance()
            }

        return baseResponse
    }
}
