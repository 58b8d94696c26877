/*
 * Wraps the booking repository's message calls in LiveData for the chat screen. Each call starts a
 * repository request and at once returns a LiveData that lives as long as the view model. That
 * LiveData gets the response when the repository callback fires. Later calls reuse the same
 * object, so anyone observing it sees each response in turn.
 */
package nl.ralrilix.app.views.booking.chatoverview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.booking.messages.BookingMessagesResponse
import nl.ralrilix.app.models.booking.messages.PostMessageResponse
import nl.ralrilix.app.modules.repositories.BookingRepository

class ChatViewModel : ViewModel() {

    /**
     * These are never replaced, so one observer attached once receives the results of every later
     * load or send.
     */
    private var bookingMessages = MutableLiveData<BookingMessagesResponse>()
    private var bookingMessage = MutableLiveData<PostMessageResponse>()


    /**
     * Should load all Booking Messages
     */
    fun getBookingMessages(bookingID: String, date: String?): LiveData<BookingMessagesResponse> {
        // The date may be null and is passed to the repository unchanged.
        BookingRepository.getBookingMessages(bookingID, date,  object : RepositoryCallback<BookingMessagesResponse> {
            override fun onResponse(data: BookingMessagesResponse) {
                super.onResponse(data)
                // Setting value rather than posting it requires the callback to run on the main
                // thread.
                bookingMessages.value = data
            }
        })


        return bookingMessages
    }

    /**
     * Should send new messages
     */
    fun sendBookingMessages(type: String, bookingID: String, message: String): LiveData<PostMessageResponse> {
        BookingRepository.sendBookingMessages(type, bookingID, message,  object : RepositoryCallback<PostMessageResponse> {
            override fun onResponse(data: PostMessageResponse) {
                super.onResponse(data)
                // Each send overwrites the last response, so an observer that attaches late sees
                // only the newest one.
                bookingMessage.value = data
            }
        })


        return bookingMessage
    }
}
