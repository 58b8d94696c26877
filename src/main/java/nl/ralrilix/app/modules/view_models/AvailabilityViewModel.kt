/*
 * Fetches a deal's availability through AvailabilityRepository and exposes the answer as LiveData
 * set from the repository callback. Each call puts a new LiveData into one shared field and
 * returns it.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.availability.AvailabilityRequest
import nl.ralrilix.app.models.availability.DealAvailabilityResponse
import nl.ralrilix.app.modules.repositories.AvailabilityRepository

class AvailabilityViewModel() : ViewModel() {
    private var availabilityData = MutableLiveData<DealAvailabilityResponse>()

    @Suppress("MINOR")
    fun getDealAvailability(request: AvailabilityRequest): LiveData<DealAvailabilityResponse> {

        availabilityData = MutableLiveData<DealAvailabilityResponse>()

        AvailabilityRepository.getDealAvailability(
            request,
            object : RepositoryCallback<DealAvailabilityResponse> {
                override fun onResponse(data: DealAvailabilityResponse) {
                    // The callback reads the field when the response arrives, so it writes into
                    // the LiveData of the latest call, which need not be the call that made this
                    // request.
                    availabilityData.value = data
                }
            })

        return availabilityData
    }
}
