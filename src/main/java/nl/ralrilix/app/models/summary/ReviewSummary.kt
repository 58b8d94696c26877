/*
 * Wraps a rating, a review count kept as text and a star score, with each getter turning a null
 * field into a fresh default.
 */
package nl.ralrilix.app.models.summary

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ReviewSummary(
    @SerializedName("review_rating")
    private val _review_rating: Rating? = Rating(),
    @SerializedName("amount_of_reviews")
    private val _amount_of_reviews: String? = "",
    @SerializedName("stars")
    private val _stars: String? = ""
): BaseResource(){
    val reviewRating: Rating
        get() = _review_rating ?: Rating()

    val amountOfReviews: String
        get() = _amount_of_reviews ?: ""

    /**
     * Parses the star text as a number, so "4.5" gives 4.5, but "4,5", empty or null text falls
     * back to 0.0.
     */
    val stars: Double
        get() = _stars?.toDoubleOrNull() ?: 0.0
}
