/*
 * Maps the JSON "cities" relationship, and city falls back to a new CityGroupCities, so
 * city.cities is at worst an empty list.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupRelationships(
    @SerializedName("cities")
    private val _city: CityGroupCities? = CityGroupCities()
) : BaseResource() {

    val city: CityGroupCities
        get() = if (_city != null) _city else CityGroupCities()
}
