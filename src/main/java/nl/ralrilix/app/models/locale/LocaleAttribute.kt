package nl.ralrilix.app.models.locale

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

//Localisatie attribute data.
data class LocaleAttribute(
    @SerializedName("key")
    private val _key: String? = "",
    @SerializedName("title")
    private val _title: String? = "") : BaseResource() {

    //Geeft de key.
    val key: String
        get() = _key ?: ""

    //Geeft de title.
    val title: String
        get() = _title ?: ""
}
