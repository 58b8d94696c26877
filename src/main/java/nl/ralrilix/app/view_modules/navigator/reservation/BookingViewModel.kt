/*
 * Requests a page of bookings from BookingRepository and exposes the result as LiveData. Each call
 * to getBookings returns the same bookingList holder, which changes only when a response arrives.
 * The failure callbacks only call the RepositoryCallback defaults, so bookingList keeps its last
 * value on error.
 */
package nl.ralrilix.app.view_modules.navigator.reservation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.booking.list.BookingsResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.repositories.BookingRepository

class BookingViewModel: ViewModel() {

    private var bookingList = MutableLiveData<BookingsResponse>()

    fun getBookings(page: Int?): LiveData<BookingsResponse> {

        BookingRepository.getBookings(page, object : RepositoryCallback<BookingsResponse> {
            override fun onResponse(data: BookingsResponse) {
                super.onResponse(data)
                // LiveData's value setter must run on the main thread, so this line depends on
                // onResponse being delivered there.
                bookingList.value = data
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
            }
        })

        return bookingList
    }
}
