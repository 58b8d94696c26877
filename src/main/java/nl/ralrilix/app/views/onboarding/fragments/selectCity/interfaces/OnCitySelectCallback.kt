/*
 * Reports a tapped list entry: either a city from a city group or an autocomplete search result.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces

import nl.ralrilix.app.models.autocomplete.AutoCompleteData
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupCity

interface OnCitySelectCallback {
    fun onCitySelected(selectedCity: CityGroupCity)
    fun onGoogleCitySelected(data: AutoCompleteData)
}
