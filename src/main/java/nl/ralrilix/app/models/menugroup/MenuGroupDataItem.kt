/*
 * Wraps one group entry as a type string plus its attributes. When the JSON has null, the getters
 * give an empty string or an empty MenuGroupAttributes.
 */
package nl.ralrilix.app.models.menugroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class MenuGroupDataItem(
    @SerializedName("type")private val _type:String? = "",
    @SerializedName("attributes")private val _attributes:MenuGroupAttributes? = MenuGroupAttributes()
) : BaseModelResource(){
    val type:String get() = _type ?: ""
    val attributes : MenuGroupAttributes get() = _attributes ?: MenuGroupAttributes()
}
