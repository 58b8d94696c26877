/*
 * Holds one menu group's title, its id from the JSON key "_id" and its list of entries. Each
 * getter returns an empty value in place of null.
 */
package nl.ralrilix.app.models.menugroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class MenuGroupAttributes(
    @SerializedName("title")private val _title:String? = "",
    @SerializedName("_id")private val _id:String? = "",
    @SerializedName("items")private val _attributeItems : ArrayList<MenuGroupAttributeItem>? = ArrayList()

) : BaseResource(){
    val title:String get() = _title ?: ""
    val id:String get() = _id ?: ""
    /**
     * A null list gives a fresh empty list on each call, so items added to it are lost.
     */
    val attributeItems: ArrayList<MenuGroupAttributeItem> get() = _attributeItems ?: ArrayList()
}
