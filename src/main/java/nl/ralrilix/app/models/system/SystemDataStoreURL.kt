/*
 * Per-platform store link pair parsed by Gson from the JSON "android" and "ios" fields.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class SystemDataStoreURL(
    @SerializedName("android")
    private val _android: String? = "",
    @SerializedName("ios")
    private val _ios: String? = "",
): BaseResource(){
    /**
     * Null links read as empty strings.
     */
    val android: String get() = _android ?: ""
    val ios: String get() = _ios ?: ""
}
