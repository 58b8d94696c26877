/*
 * Gson model for a drawer payload that exposes its "items" array through a non-null accessor.
 */
package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class BookingDrawer(
    @SerializedName("items") private val _items: ArrayList<BookingDrawerItem>? = arrayListOf()
) : BaseResource() {
    /**
     * A JSON null here yields a new empty list on each read.
     */
    val items: ArrayList<BookingDrawerItem> get() = _items ?: arrayListOf()
}
