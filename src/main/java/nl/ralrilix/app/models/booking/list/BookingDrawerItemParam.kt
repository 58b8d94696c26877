/*
 * Nested parameters of a drawer item, decoded by Gson, whose getters turn null into an empty
 * string in the same way as the parent's.
 */
package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

/**
 * Also serves as the fallback value that BookingDrawerItem returns when its "params" key is null.
 */
data class BookingDrawerItemParam(
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("message") private val _message: String? = "",
    @SerializedName("link") private val _link: String? = "",
    @SerializedName("number") private val _number: String? = ""
) : BaseModelResource() {
    val type: String get() = _type ?: ""
    val message: String get() = _message ?: ""
    val link: String get() = _link ?: ""
    val number: String get() = _number ?: ""
}
