/*
 * Reads a description and a price from JSON. When Gson sets either field to null, the getters
 * return an empty string or 0.0 instead.
 */
package nl.ralrilix.app.models.booking.overview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BookingListItem(

        @SerializedName("description")
        private val _description: String? = "",

        @SerializedName("price")
        private val _price: Double? = 0.0


) {
    fun getDescription(): String {
        return _description ?: ""
    }

    fun getPrice(): Double {
        return _price ?: 0.0
    }
}
