/*
 * Loads onboarding content, the city list and place autocomplete results through
 * OnBoardingRepository, and publishes each into its own LiveData field. Unlike the other view
 * models, these fields are created once and reused. Every call therefore returns the same
 * LiveData, and a newly attached observer first receives the last stored value.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.autocomplete.AutoCompleteResponse
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType
import nl.ralrilix.app.views.onboarding.repository.OnBoardingRepository

class CitySearchViewModel : ViewModel() {
    private var onboardingData = MutableLiveData<OnboardingResource>()
    private var cityData = MutableLiveData<CityGroupResource>()
    private var placesData = MutableLiveData<AutoCompleteResponse>()

    /**
     * Unlike getCity and searchLocation, this callback does not call the default onResponse before
     * storing data.
     */
    @Suppress("MINOR")
    fun getOnBoardingData(@OnBoardingPageType page_section: String): LiveData<OnboardingResource> {
        OnBoardingRepository.getData(
            page_section,
            object : RepositoryCallback<OnboardingResource> {
                override fun onResponse(data: OnboardingResource) {
                    onboardingData.value = data
                }
            })

        return onboardingData
    }

    fun getCity(): LiveData<CityGroupResource> {
        OnBoardingRepository.getCity(object : RepositoryCallback<CityGroupResource> {
            override fun onResponse(data: CityGroupResource) {
                super.onResponse(data)

                cityData.value = data
            }
        })

        return cityData
    }

    /**
     * Every search writes into the one placesData. When searches overlap, observers see results in
     * the order the responses arrive, which need not match the order of the search terms.
     */
    fun searchLocation(searchTerm: String): LiveData<AutoCompleteResponse> {
        OnBoardingRepository.searchLocation(
            searchTerm,
            object : RepositoryCallback<AutoCompleteResponse> {
                override fun onResponse(data: AutoCompleteResponse) {
                    super.onResponse(data)

                    placesData.value = data
                }
            })

        return placesData
    }
}
