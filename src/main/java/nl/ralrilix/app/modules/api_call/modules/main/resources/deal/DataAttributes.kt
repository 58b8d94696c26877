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
    fun getId(): String {
        return _id ?: ""
    }

    fun getTitle(): String {
        return _title ?: ""
    }

    fun getMessage(): String {
        return _message ?: ""
    }

    fun getAccept(): String {
        return _accept ?: ""
    }

    fun getDeny(): String {
        return _deny ?: ""
    }

    fun getAlert(): DataAlert {
        return _alert ?: DataAlert()
    }


    /**
     * Returns the stored list itself, not a copy, so caller changes alter this object. A null list
     * gives a new empty one.
     */
    fun getLocales(): ArrayList<Locale> {
        return _locales ?: ArrayList()
    }
}
