/*
 * Holds a from/till pair from JSON as Gson-filled private fields, exposed through properties that
 * read an explicit null as an empty string.
 */
package nl.ralrilix.app.models.date.range

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DateRange(

        @SerializedName("from")
        private val _from: String? = "",

        @SerializedName("till")
        private val _till: String? = ""

) : BaseResource() {

    val from: String get() {
        return _from ?: ""
    }

    val till: String get() {
        return _till ?: ""
    }

}
