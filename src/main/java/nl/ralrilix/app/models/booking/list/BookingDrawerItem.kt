/*
 * One drawer entry as Gson decodes it. Each of its six nullable backing fields is read through a
 * getter that swaps null for an empty string, or for a default params object.
 */
package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class BookingDrawerItem(
    @SerializedName("icon") private val _icon: String? = "",
    @SerializedName("label") private val _label: String? = "",
    @SerializedName("target") private val _target: String? = "",
    @SerializedName("link") private val _link: String? = "",
    @SerializedName("number") private val _number: String? = "",
    @SerializedName("params") private val _params: BookingDrawerItemParam? = BookingDrawerItemParam()
) : BaseResource() {
    val icon: String get() = _icon ?: ""
    val label: String get() = _label ?: ""
    val target: String get() = _target ?: ""
    val link: String get() = _link ?: ""
    val number: String get() = _number ?: ""
    /**
     * A null "params" gives a new BookingDrawerItemParam whose four strings are all empty.
     */
    val params: BookingDrawerItemParam get() = _params ?: BookingDrawerItemParam()
}
