/*
 * Reads the totalItems count from JSON, and the getter reports 0 when that field is missing or
 * null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupMetaData(
    @SerializedName("totalItems")
    private val _totalItems: Int? = 0
) : BaseResource() {

    val totalItems: Int
        get() = if (_totalItems != null) _totalItems else 0
}
