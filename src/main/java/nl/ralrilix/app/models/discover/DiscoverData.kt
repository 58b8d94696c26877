/*
 * Wraps discover attributes under the "attributes" key; a null there reads back as a new empty
 * DiscoverAttributes.
 */
package nl.ralrilix.app.models.discover

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DiscoverData(
    @SerializedName("attributes")
    private val _attributes: DiscoverAttributes? = DiscoverAttributes()
) : BaseModelResource(){

    val attributes get() = _attributes ?: DiscoverAttributes()

}
