package nl.ralrilix.app.models.locale

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

//Localisatie response data.
data class LocaleResponse(
    @SerializedName("data")
    private val _data: ArrayList<LocaleData>? = ArrayList()) : BaseResource() {

    //Geeft de data.
    val data: ArrayList<LocaleData>
        get() = _data ?: ArrayList()
}
