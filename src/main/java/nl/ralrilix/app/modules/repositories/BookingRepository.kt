/*
 * Adapts the inherited apiCall booking endpoints (booking list, booking messages, posting a
 * message) to RepositoryCallback, unwrapping successful Retrofit bodies for the caller. Request
 * failures reach callers through onResponse as an instance of the expected response type whose
 * errorResponse is set, so callers must check that field instead of waiting for onFailure. The
 * object holds no state of its own.
 */
package nl.ralrilix.app.modules.repositories

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.booking.list.BookingsResponse
import nl.ralrilix.app.models.booking.messages.BookingMessagesResponse
import nl.ralrilix.app.models.booking.messages.PostMessageRequest
import nl.ralrilix.app.models.booking.messages.PostMessageResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

object BookingRepository : Base() {

    fun getBookings(page: Int?, callback: RepositoryCallback<BookingsResponse>) {
        apiCall.getBookings(page, object : ApiCallback<BookingsResponse> {
            override fun onResponse(response: Response<BookingsResponse>) {
                // A null body invokes nothing here; an error status arrives through
                // onRequestFailed.
                response.body()?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // The failure reaches the caller through onResponse, not onFailure.
                callback.onResponse(createErrorResponse(BookingsResponse::class , error))
            }
        })
    }

    fun getBookingMessages(bookingId: String, date : String?, callback: RepositoryCallback<BookingMessagesResponse>) {
        apiCall.getBookingMessages(bookingId,date, object : ApiCallback<BookingMessagesResponse> {
            override fun onResponse(response: Response<BookingMessagesResponse>) {
                // Body and error body are checked separately; in Retrofit usually only one is
                // non-null.
                response.body()?.let { callback.onResponse(it) }
                response.errorBody()?.let {
                    // string() consumes the error body stream, so it can be read only once.
                    callback.onFailure(it.string())
                }

            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                callback.onResponse(createErrorResponse(BookingMessagesResponse::class , error))
            }
        })
    }

    fun sendBookingMessages(type: String, bookingId: String, message: String, callback: RepositoryCallback<PostMessageResponse>) {
        // PostMessageRequest takes message first, then type, the reverse of this method's
        // parameter order.
        apiCall.sendBookingMessage(bookingId, PostMessageRequest(message, type), object : ApiCallback<PostMessageResponse> {
            override fun onResponse(response: Response<PostMessageResponse>) {
                // Unlike getBookingMessages, an error body is not forwarded here.
                response.body()?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                callback.onResponse(createErrorResponse(PostMessageResponse::class , error))
            }
        })
    }

    /** Creates an instance of [kClass] carrying [error]; non-resource classes get a fresh instance instead. */
    private fun <T : Any> createErrorResponse(kClass: KClass<T>, error: ErrorResponse): T {
        // createInstance needs a constructor whose parameters are all optional; the cast to
        // BaseResource happens before the subclass checks below.
        val resource = kClass.createInstance() as BaseResource
        resource.errorResponse = error
        return if (!kClass.isSubclassOf(BaseResource::class) && !kClass.isSubclassOf(BaseModelResource::class)) {
            kClass.createInstance()
        } else {
            // The cast holds because resource was created from kClass itself.
            @Suppress("UNCHECKED_CAST")
            resource as T
        }
    }
}
