/*
 * Wraps the JSON "data" array. The getter turns a null array into an empty list, so isEmpty()
 * cannot throw.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ClientSettingResponse(
    @SerializedName("data") private val _data: ArrayList<ClientSettingData>? = arrayListOf()
): BaseResource() {

    val data: ArrayList<ClientSettingData>
        get() = _data ?: arrayListOf()

    fun isEmpty(): Boolean {
        return  data.isEmpty()
    }
}
