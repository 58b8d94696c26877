/*
 * Holds the attributes of a deep-link payload that Gson reads from the JSON keys view, link,
 * target and params. Each public getter turns a null field into an empty string or an empty map.
 */
package nl.ralrilix.app.modules.notification.deeplink.resources

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Attributes(
    @SerializedName("view") private val _view: String? = "",
    @SerializedName("link") private val _link: String? = "",
    @SerializedName("target") private val _target: String? = "",
    @SerializedName("params") private val _params: HashMap<String, String>? = hashMapOf()
) : BaseResource() {

    val view: String
        get() {
            return _view ?: ""
        }

    val link: String
        get() {
            return _link ?: ""
        }

    val target: String
        get() {
            return _target ?: ""
        }

    /**
     * When _params is null, each call returns a new empty map, so changes made to it are not kept.
     */
    val params: HashMap<String, String>
        get() {
            return _params ?: hashMapOf()
        }

}
