/*
 * Holds the analytics entries listed under the data key. Its getter returns a new empty list
 * instead of null.
 */
package nl.ralrilix.app.models.analytics

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import nl.ralrilix.app.base.resources.BaseResource

data class AnalyticsPayloadResponse(
    @SerializedName("data")
    private val _data: ArrayList<AnalyticsPayloadData>? = arrayListOf()
): BaseResource() {
    val data get() = _data ?: arrayListOf()
}
