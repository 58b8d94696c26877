/*
 * Describes what a menu entry does, as a type string plus a parameter map whose values can be of
 * any type.
 */
package nl.ralrilix.app.models.menugroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class MenuGroupAttributeItemAction(
    @SerializedName("type")private val _type:String? = "",
    @SerializedName("parameters")private val _parameters: HashMap<String,Any>? = HashMap()
) : BaseResource(){
    val type:String get() = _type ?: ""
    /**
     * A null map gives a fresh empty map on each call.
     */
    val parameter : HashMap<String,Any> get() = _parameters ?: HashMap()
}
