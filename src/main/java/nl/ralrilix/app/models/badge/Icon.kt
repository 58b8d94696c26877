package nl.ralrilix.app.models.badge

import com.google.gson.annotations.SerializedName

/** The struct used to encapsulate badge icons. */
data class Icon(
    @SerializedName("name") private val _name: String?,
    @SerializedName("color") private val _color: Color? = Color()
) {
    /** The name of the icon. */
    val name: String get () = _name ?: ""
    /** The color of the icon. */
    val color: Color get () = _color ?: Color()
}
