/*
 * Holds a single-item response whose data getter falls back to an empty InspirationData and never
 * returns null.
 */
package nl.ralrilix.app.models.inspiration

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class InspirationResponse(
    @SerializedName("data") private val _data: InspirationData? = InspirationData()
) : BaseResource() {
    val data get() = _data ?: InspirationData()
}
