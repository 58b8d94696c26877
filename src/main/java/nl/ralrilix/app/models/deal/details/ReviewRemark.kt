/*
 * Maps a reviewer's initial, name and remark text from JSON into non-null strings.
 */
package nl.ralrilix.app.models.deal.details

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.extensions.replaceBreakLines
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class ReviewRemark(
    @SerializedName("initial")
    private val _initial: String? = "",
    @SerializedName("name")
    private val _name: String? = "",
    @SerializedName("remark")
    private val _remark: String? = ""
): BaseModelResource() {

    val initial: String
        get() = _initial ?: ""

    val name: String
        get() = _name ?: ""

    /**
     * Only the remark text goes through replaceBreakLines, and a null remark yields "" without
     * calling it.
     */
    val remark: String
        get() = _remark?.replaceBreakLines() ?: ""
}
