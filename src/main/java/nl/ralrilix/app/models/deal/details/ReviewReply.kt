/*
 * Maps a review reply's name and text to non-null strings.
 */
package nl.ralrilix.app.models.deal.details

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.extensions.replaceBreakLines
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class ReviewReply(
    @SerializedName("name")
    private val _name: String? = "",
    @SerializedName("reply")
    private val _reply: String? = ""
): BaseModelResource() {

    /**
     * Checks only the name, so a reply that has text but an empty or null name still counts as
     * empty.
     */
    val isEmpty: Boolean
        get() = name == ""

    val name: String
        get() = _name ?: ""

    val reply: String
        get() = _reply?.replaceBreakLines() ?: ""
}
