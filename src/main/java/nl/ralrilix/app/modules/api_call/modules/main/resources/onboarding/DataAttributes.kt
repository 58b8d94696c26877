/*
 * Carries an entry's title, message, accept and deny texts plus its nested alerts, with getters
 * that replace null with "" or an empty DataAlert.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DataAttributes(
    @SerializedName(value = "_id")
    private val _id: String? = "",

    @SerializedName(value = "title")
    private val _title: String? = "",

    @SerializedName(value = "message")
    private val _message: String? = "",

    @SerializedName(value = "accept")
    private val _accept: String? = "",

    @SerializedName(value = "deny")
    private val _deny: String? = "",

    @SerializedName(value = "alerts")
    private val _alert: DataAlert? = DataAlert()
) : BaseResource() {

    /**
     * The id is read from the JSON key "_id", whereas AlertItem and Data read "id".
     */
    val id: String get() = _id ?: ""
    val title: String get() = _title ?: ""
    val message: String get() = _message ?: ""
    val accept: String get() = _accept ?: ""
    val deny: String get() = _deny ?: ""
    /**
     * A missing or null alerts block gives a DataAlert whose items hold empty strings, so reads
     * can be chained without null checks.
     */
    val alert: DataAlert get() = _alert ?: DataAlert()
}
