/*
 * Maps the street, zipcode and city JSON keys to nullable private fields that are read through
 * getters that never return null.
 */
package nl.ralrilix.app.models.address

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Address(
    @SerializedName("street")
    private val _street: String? = "",
    @SerializedName("zipcode")
    private val _zipcode: String? = "",
    @SerializedName("city")
    private val _city: String? = ""

): BaseResource() {
    val street get() = _street ?: ""
    /**
     * The zipcode key is exposed as zipCode, and a null value reads as an empty string.
     */
    val zipCode get() = _zipcode ?: ""
    val city get() = _city ?: ""
}
