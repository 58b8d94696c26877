/*
 * Sits between ClientPostResponse and its attributes, and reading attributes never returns null,
 * so response.data.attributes.token chains without null checks.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ClientPostResponseData(
    @SerializedName("attributes") private val _attributes: ClientPostResponseAttributes? = ClientPostResponseAttributes()
) : BaseResource() {

    val attributes get() = _attributes ?: ClientPostResponseAttributes()
}
