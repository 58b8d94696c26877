/*
 * Fetches a deal's average price through AvailabilityRepository and returns it as LiveData filled
 * from the repository callback, with no state shared between calls.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.price.AveragePriceRequest
import nl.ralrilix.app.models.price.AveragePriceResponse
import nl.ralrilix.app.modules.repositories.AvailabilityRepository

class AveragePriceViewModel() : ViewModel() {

    @Suppress("MINOR")
    fun getDealAvailability(
        dealId: String?,
        request: AveragePriceRequest
    ): LiveData<AveragePriceResponse> {


        // A new LiveData per call, so a new observer is not handed the previous price before
        // this response arrives.
        val liveData = MutableLiveData<AveragePriceResponse>()
        AvailabilityRepository.getDealAveragePrice(
            dealId,
            request,
            object : RepositoryCallback<AveragePriceResponse> {
                override fun onResponse(data: AveragePriceResponse) {
                    // Assigning value must happen on the main thread, so this needs the repository
                    // to call back on that thread.
                    liveData.value = data
                }
            })

        return liveData
    }
}
