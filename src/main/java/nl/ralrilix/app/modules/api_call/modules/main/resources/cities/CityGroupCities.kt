/*
 * Wraps the JSON "data" array of CityGroupCity items, and cities substitutes a fresh empty list
 * when that field is null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupCities(
    @SerializedName("data")
    private val _cities: ArrayList<CityGroupCity>? = ArrayList()
) : BaseResource() {

    val cities: ArrayList<CityGroupCity>
        get() = if (_cities != null) _cities else ArrayList()
}
