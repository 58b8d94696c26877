/*
 * Holds a title and description pair parsed from JSON; each getter returns an empty string when
 * its value arrives as null.
 */
package nl.ralrilix.app.models.deal.description

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DealDescription(
    @SerializedName("title")
    private val _title:String ?= "",

    @SerializedName("description")
    private val _description:String ?= ""
):BaseResource(){

    val title: String
        get() = _title ?: ""

    val description: String
        get() = _description ?: ""
}
