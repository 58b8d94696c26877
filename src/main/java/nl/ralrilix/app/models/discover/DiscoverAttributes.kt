/*
 * Holds a discover item's image string from the "image" key, returning an empty string when null.
 */
package nl.ralrilix.app.models.discover

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DiscoverAttributes(
    @SerializedName("image")
    private val _image: String? = ""
) : BaseModelResource() {
    val image get() = _image ?: ""
}
