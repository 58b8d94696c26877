/*
 * Maps the attributes of a single review, with each getter replacing a null backing field with an
 * empty string or a new empty object. A field can be null when the JSON holds an explicit null.
 */
package nl.ralrilix.app.models.deal.details

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ReviewDataAttributes(
    @SerializedName("_id")
    private val __id: String? = "",
    @SerializedName("date_time")
    private val _date_time: String? = "",
    @SerializedName("rating")
    private val _rating: String? = "",
    @SerializedName("remark")
    private val _remark: ReviewRemark? = ReviewRemark(),
    @SerializedName("reply")
    private val _reply: ReviewReply? = ReviewReply()
): BaseResource() {

    val id: String
        get() = __id ?: ""

    val date_time: String
        get() = _date_time ?: ""

    /**
     * The rating is kept as the raw string, not parsed into a number.
     */
    val rating: String
        get() = _rating ?: ""

    val remark: ReviewRemark
        get() = _remark ?: ReviewRemark()

    val reply: ReviewReply
        get() = _reply ?: ReviewReply()
}
