/*
 * Wraps one attributes object and substitutes a fresh all-empty AnalyticsPayloadAttributes when
 * the JSON value is null.
 */
package nl.ralrilix.app.models.analytics

import com.google.gson.annotations.SerializedName

data class AnalyticsPayloadData (
    @SerializedName("attributes")
    private val _attributes: AnalyticsPayloadAttributes? = AnalyticsPayloadAttributes()
    ) {
    val attributes get() = _attributes ?: AnalyticsPayloadAttributes()
}
