/*
 * Gson model of a cart's details: state, price, room and person counts, date range, line items and
 * an external link. Each getter maps null to an empty string, zero or a new default object. Unlike
 * the other fields, _id has no @SerializedName, so Gson matches it under the JSON key "_id".
 */
package nl.ralrilix.app.models.cart

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.date.range.CartDateRange
import nl.ralrilix.app.models.price.Price

data class CartResponseDataAttributes(
    private val _id: String? = "",
    @SerializedName("state")
    private val _state: String? = "",
    @SerializedName("price")
    private val _price: Price? = Price(),
    @SerializedName("rooms")
    private val _rooms: Int? = 0,
    @SerializedName("persons")
    private val _persons: Int? = 0,
    @SerializedName("date_range")
    private val _date_range: CartDateRange? = CartDateRange(),
    @SerializedName("cart_items")
    private val _cart_items: ArrayList<CartItem>? = arrayListOf(),
    @SerializedName("external_url")
    private val _external_url: String? = ""
) : BaseResource() {

    val id: String
        get() = _id ?: ""

    val state: String
        get() = _state ?: ""

    val price: Price
        get() = _price ?: Price()

    val rooms: Int
        get() = _rooms ?: 0

    val persons: Int
        get() = _persons ?: 0

    val dateRange: CartDateRange
        get() = _date_range ?: CartDateRange()

    /**
     * When the field is null, every read returns a new empty list, so items added to it are lost.
     */
    val cartItems: ArrayList<CartItem>
        get() = _cart_items ?: ArrayList()

    val externalUrl: String
        get() = _external_url ?: ""

}
