package nl.ralrilix.app.models.badge

import com.google.gson.annotations.SerializedName

/** Corresponds to the badge object in the API.
 * When properties are null, default values are used. */
data class Badge(
    @SerializedName("icon") private val _icon: Icon? = null,
    @SerializedName("background_color") private val _backgroundColor: Color? = Color(),
    @SerializedName("color") private val _textColor: Color? = Color(),
    @SerializedName("label") private val _label: String? = "",
) {
    /** The icon to display on the badge.*/
    val icon: Icon? get () = _icon
    /** The background color. */
    val backgroundColor: Color get () = _backgroundColor ?: Color()
    /** The text color. */
    val textColor: Color get () = _textColor ?: Color()
    /** The text to display on the badge. "." will be replaced by ",". */
    val label: String get () = _label?.replace(".", ",") ?: ""
}
