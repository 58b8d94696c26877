package nl.ralrilix.app.models.badge

import com.google.gson.annotations.SerializedName

/** The structure that encapsulates RGBA. */
data class Color(
    @SerializedName("red") private val _red: Int? = 0,
    @SerializedName("green") private val _green: Int? = 0,
    @SerializedName("blue") private val _blue: Int? = 0,
    @SerializedName("alpha") private val _alpha: Int? = 0
) {
    /** The red value from RGBA */
    private val red: Int get () = _red ?: 0
    /** The green value from RGBA */
    private val green: Int get () = _green ?: 0
    /** The blue value from RGBA */
    private val blue: Int get () = _blue ?: 0
    /** The alpha (opaque) value from RGBA */
    private val alpha: Int get () = _alpha ?: 0
    /** Returns the color as an ARGB int, with the alpha percentage scaled to 0-255. */
    val rgba: Int get() = android.graphics.Color.argb((this.alpha * 2.55f).toInt(), this.red, this.green, this.blue)
}
