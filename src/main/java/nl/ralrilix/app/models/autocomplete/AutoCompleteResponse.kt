/*
 * Holds the top-level autocomplete reply, whose data getter yields a new empty list when the key
 * is absent or null.
 */
package nl.ralrilix.app.models.autocomplete

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class AutoCompleteResponse (
    @SerializedName("data") private val _data: ArrayList<AutoCompleteData>? = ArrayList(),
) : BaseResource() {
    val data get() = _data ?: ArrayList()
}
