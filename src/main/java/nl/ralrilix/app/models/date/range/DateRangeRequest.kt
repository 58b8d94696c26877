/*
 * Packs a from/till pair for Gson to write under those keys.
 */
package nl.ralrilix.app.models.date.range

import com.google.gson.annotations.SerializedName

data class DateRangeRequest(

        @SerializedName("from")
        private val _from: String? = "",

        @SerializedName("till")
        private val _till: String? = ""

)
