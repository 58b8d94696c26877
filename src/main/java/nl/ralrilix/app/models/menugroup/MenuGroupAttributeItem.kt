/*
 * Models one menu entry parsed by Gson from JSON: a title, a subtitle, an icon and the action it
 * triggers. Nullable private fields take the raw keys, and the public getters turn null into empty
 * values.
 */
package nl.ralrilix.app.models.menugroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class MenuGroupAttributeItem(
    @SerializedName("title")private val _title:String? = "",
    @SerializedName("sub_title")private val _sub_title:String? = "",
    @SerializedName("icon")private val _icon:String? = "",
    @SerializedName("action")private val _action:MenuGroupAttributeItemAction? = MenuGroupAttributeItemAction()
) : BaseModelResource(){
    val title:String get() = _title ?: ""
    val subTitle:String get() = _sub_title ?: ""
    /**
     * A null action gives a new empty action on each read, so changes made to it are not kept.
     */
    val action : MenuGroupAttributeItemAction get() = _action ?: MenuGroupAttributeItemAction()
    val icon:String get() = _icon ?: ""

}
