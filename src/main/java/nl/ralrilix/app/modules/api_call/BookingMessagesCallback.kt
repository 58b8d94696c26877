/*
 * Wraps an ApiCallback for booking messages so it can be given to Retrofit as the callback for
 * that request. It adds no handling of its own beyond the shared extensions.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.booking.messages.BookingMessagesResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookingMessagesCallback(private val callback: ApiCallback<BookingMessagesResponse>): Callback<BookingMessagesResponse> {

    override fun onResponse(call: Call<BookingMessagesResponse>, response: Response<BookingMessagesResponse>) {
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<BookingMessagesResponse>, t: Throwable) {
        // Failures are routed to the same callback as replies, so callers deal with both outcomes
        // in one place.
        t.handleRequestFailure(callback)
    }

}
