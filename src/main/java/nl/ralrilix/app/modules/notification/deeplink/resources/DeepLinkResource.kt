/*
 * Top-level deep-link JSON wrapper under key data; its getter never returns null.
 */
package nl.ralrilix.app.modules.notification.deeplink.resources

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DeepLinkResource(
    @SerializedName("data") private val _data: Data? = Data()
) : BaseResource() {

    val data: Data
        get() {
            return _data ?: Data()
        }

}
