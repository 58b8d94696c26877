/*
 * Top level of the menu response, holding the "data" array of group entries, which reads as an
 * empty list when null.
 */
package nl.ralrilix.app.models.menugroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class MenuGroupResource(
    @SerializedName("data")private val _data:ArrayList<MenuGroupDataItem>? = ArrayList()
) : BaseModelResource(){
    val data:ArrayList<MenuGroupDataItem> get() = _data ?: ArrayList()
}
