/*
 * Carries a cart's date span and night count from Gson, returning an empty string or zero where
 * the JSON held null.
 */
package nl.ralrilix.app.models.date.range

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CartDateRange(

        @SerializedName("from")
        private val _from: String? = "",

        @SerializedName("till")
        private val _till: String? = "",

        @SerializedName("amount_of_nights")
        private val _amount_of_nights: Int? = 0

) : BaseResource() {

    fun getFrom(): String {
        return _from ?: ""
    }

    fun getTill(): String {
        return _till ?: ""
    }

    /**
     * A JSON null here reads as 0, not an error.
     */
    fun getAmountOfNights(): Int {
        return _amount_of_nights ?: 0
    }

}
