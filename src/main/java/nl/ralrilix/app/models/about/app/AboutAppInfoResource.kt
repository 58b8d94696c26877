/*
 * Top-level list of entries read from the JSON "data" key; the getter never returns null.
 */
package nl.ralrilix.app.models.about.app

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AboutAppInfoResource(
    @SerializedName("data") private val _data: ArrayList<AboutAppInfoDataItem>? = arrayListOf(),
) : BaseModelResource() {
    /**
     * A null list yields a new empty list on each call, so changes made to it are not kept.
     */
    val data: ArrayList<AboutAppInfoDataItem> get() {
        return this._data ?: arrayListOf()
    }
}
