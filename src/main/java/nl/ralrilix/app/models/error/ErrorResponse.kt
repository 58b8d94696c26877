/*
 * Holds an error body parsed with Gson: a title, a detail and a list of violations, each read
 * through a getter that turns a JSON null into an empty value, plus a requestError string set
 * after parsing.
 */
package nl.ralrilix.app.models.error

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.violation.ViolationResource

data class ErrorResponse(
    @SerializedName("title") private val _title: String? = "",
    @SerializedName("detail") private val _detail: String? = "",
    @SerializedName("violations") private val _violations: ArrayList<ViolationResource>? = arrayListOf()
) : BaseModelResource() {
    val title get() = _title ?: ""
    val detail get() = _detail ?: ""
    val violations get() = _violations ?: arrayListOf<ViolationResource>()

    // Only the first non-empty value is kept; later assignments are ignored.
    var requestError: String = ""
        set(value) {
            // The empty string is the unset marker, so assigning "" first leaves the field open to
            // a later value.
            if (field == "") field = value
        }
}
