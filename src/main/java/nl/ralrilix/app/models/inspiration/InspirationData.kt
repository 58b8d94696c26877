/*
 * Wraps one inspiration as a type string plus its attributes; a missing attributes object reads as
 * an InspirationAttributes whose fields are all empty.
 */
package nl.ralrilix.app.models.inspiration

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class InspirationData(
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("attributes") private val _attributes: InspirationAttributes? = InspirationAttributes()
) : BaseModelResource() {
    val type get() = _type ?: ""
    val attributes get() = _attributes ?: InspirationAttributes()
}
