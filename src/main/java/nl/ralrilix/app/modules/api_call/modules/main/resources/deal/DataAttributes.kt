/*
 * Holds a deal's texts (id, title, message, accept and deny labels), its DataAlert prompts and its
 * Locale list, with each getter replacing null with an empty value.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.deal

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DataAttributes(
    @SerializedName("_id")
    private val _id: String? = "",
    @SerializedName("title")
    private val _title: String? = "",
    @SerializedName("message")
    private val _message: String? = "",
    @SerializedName("accept")
    private val _accept: String? = "",
    @SerializedName("deny")
    private val _deny: String? = "",
    @SerializedName("alerts")
    private val _alert: DataAlert? = DataAlert(),
    @SerializedName("locales")
    private val _locales: ArrayList<Locale>? = ArrayList()
) : BaseResource() {
    val id: String get() {
        return _id ?: ""
    }

    val title: String get() {
        return _title ?: ""
    }

    val message: String get() {
        return _message ?: ""
    }

    val accept: String get() {
        return _accept ?: ""
    }

    val deny: String get() {
        return _deny ?: ""
    }

    val alert: DataAlert get() {
        return _alert ?: DataAlert()
    }


    /**
     * A present list is returned itself, not copied; a null one yields a new empty list on each
     * call.
     */
    val locales: ArrayList<Locale> get() {
        return _locales ?: ArrayList()
    }
}
