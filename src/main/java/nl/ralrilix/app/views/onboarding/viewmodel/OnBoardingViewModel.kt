package nl.ralrilix.app.views.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.autocomplete.AutoCompleteResponse
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType
import nl.ralrilix.app.views.onboarding.repository.OnBoardingRepository

/**
 * getOnBoardingData returns a new LiveData on every call, so observers of an earlier call never
 * receive a later result.
 */
class OnBoardingViewModel : ViewModel() {
    private var cityData: MutableLiveData<CityGroupResource> = MutableLiveData()
    private var placesData: MutableLiveData<AutoCompleteResponse> = MutableLiveData()

    fun getOnBoardingData(@OnBoardingPageType page_section:String): LiveData<OnboardingResource> {
        val liveData = MutableLiveData<OnboardingResource>()
        OnBoardingRepository.getData(page_section, object :
            RepositoryCallback<OnboardingResource> {
            override fun onResponse(data: OnboardingResource) {
                // setValue must run on the main thread, so the repository has to deliver this
                // callback there. Each response goes to the LiveData of its own call.
                liveData.value = data
            }
        })
        return liveData
    }

    fun getCity(): LiveData<CityGroupResource> {
        // Unlike getOnBoardingData, the same LiveData is returned on every call, so every observer
        // receives each later response.
        OnBoardingRepository.getCity(object : RepositoryCallback<CityGroupResource> {
            override fun onResponse(data: CityGroupResource) {
                super.onResponse(data)
                cityData.value = data
            }
        })
        return cityData
    }

    fun searchLocation(searchTerm : String):LiveData<AutoCompleteResponse>{
        OnBoardingRepository.searchLocation(searchTerm,object :RepositoryCallback<AutoCompleteResponse>{
            override fun onResponse(data: AutoCompleteResponse) {
                super.onResponse(data)
                placesData.value = data
            }
        })
        return placesData
    }
}
