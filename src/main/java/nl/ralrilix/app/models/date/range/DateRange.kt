package nl.ralrilix.app.models.date.range

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

/**
 * Same shape as the cart range but without a night count; the getters never return null.
 */
data class DateRange(

        @SerializedName("from")
        private val _from: String? = "",

        @SerializedName("till")
        private val _till: String? = ""

) : BaseResource() {

    fun getFrom(): String {
        return _from ?: ""
    }

    fun getTill(): String {
        return _till ?: ""
    }

}
