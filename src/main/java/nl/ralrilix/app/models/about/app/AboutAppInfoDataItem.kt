/*
 * Wraps one entry's attributes object, so callers reach title and value without null checks.
 */
package nl.ralrilix.app.models.about.app

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AboutAppInfoDataItem(
    @SerializedName("attributes") private val _attributes: AboutAppInfoAttributes? = AboutAppInfoAttributes(),
) : BaseModelResource() {
    /**
     * A null field yields a new empty instance on each call, not a shared one.
     */
    val attributes: AboutAppInfoAttributes get() {
        return this._attributes ?: AboutAppInfoAttributes()
    }
}
