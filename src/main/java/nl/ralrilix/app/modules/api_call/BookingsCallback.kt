/*
 * Connects a bookings-list request to an ApiCallback of BookingsResponse. Each Retrofit outcome is
 * passed unchanged to the shared reply handler or the shared failure handler.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.booking.list.BookingsResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookingsCallback(private val callback: ApiCallback<BookingsResponse>): Callback<BookingsResponse> {

    override fun onResponse(call: Call<BookingsResponse>, response: Response<BookingsResponse>) {
        // A reply with an error status comes here too, not to onFailure, so telling success from
        // error is up to handleResponseWithError.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<BookingsResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
