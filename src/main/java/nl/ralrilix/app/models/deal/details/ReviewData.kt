/*
 * Maps one review entry from JSON, its type string and attributes object, to non-null values.
 */
package nl.ralrilix.app.models.deal.details

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class ReviewData(
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: ReviewDataAttributes? = ReviewDataAttributes()
): BaseModelResource() {

    val type: String
        get() = _type ?: ""

    /**
     * Returns a new empty ReviewDataAttributes whenever the backing field is null.
     */
    val attributes: ReviewDataAttributes
        get() = _attributes ?: ReviewDataAttributes()
}
