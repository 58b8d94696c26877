/*
 * Top-level response body: the JSON data object as a Data, replaced by an empty Data when null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.deal

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DealResource(

    @SerializedName("data")
    private val _data: Data? = Data()
) : BaseResource() {

    val data: Data get() {
        return _data ?: Data()
    }

}
