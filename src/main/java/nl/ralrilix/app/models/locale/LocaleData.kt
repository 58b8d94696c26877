package nl.ralrilix.app.models.locale

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

//Localisatie basis data.
data class LocaleData(
    @SerializedName("id")
    private val _id: String? = "",
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: LocaleAttribute? = LocaleAttribute()) : BaseResource() {

    //Geeft de id.
    val id: String
        get() = _id ?: ""

    //Geeft het type.
    val type: String
        get() = _type ?: ""

    //Geeft de attributen.
    val attributes: LocaleAttribute
        get() = _attributes ?: LocaleAttribute()
}
