/*
 * Models one group item with id and type strings and attributes and relationships objects, and
 * every getter replaces a null field with an empty string or a default-constructed object.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupData(
    @SerializedName("id")
    private val _id: String? = "",
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: CityGroupAttributes? = CityGroupAttributes(),
    @SerializedName("relationships")
    private val _relationships: CityGroupRelationships? = CityGroupRelationships()
) : BaseResource() {

    val id: String
        get() = if (_id != null) _id else ""

    val type: String
        get() = if (_type != null) _type else ""

    /**
     * A null here yields a new CityGroupAttributes whose id and title read as empty, so chained
     * access needs no null check.
     */
    val attributes: CityGroupAttributes
        get() = if (_attributes != null) _attributes else CityGroupAttributes()

    val relationships: CityGroupRelationships
        get() = if (_relationships != null) _relationships else CityGroupRelationships()
}
