package nl.ralrilix.app.view_modules.navigator.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.models.discover.DiscoverResponse
import nl.ralrilix.app.models.inspiration.InspirationResponse
import nl.ralrilix.app.models.inspiration.InspirationsResponse
import nl.ralrilix.app.modules.pagination.DealListPagination
import nl.ralrilix.app.modules.pagination.InspirationListPagination

class DiscoverViewModel : ViewModel() {

    private val dealPagination: DealListPagination =
        DealListPagination()

    private val inspirationSearchExamplesPagination: InspirationListPagination
            = InspirationListPagination()

    /**
     * Get the deals
     *
     * @return LiveData<DealsResponse>
     */
    fun getDeals(): LiveData<DealsResponse> {

        // Each call creates a new LiveData. Earlier returned instances get no further updates, so
        // callers must observe the one just returned.
        val liveData = MutableLiveData<DealsResponse>()

        dealPagination.getDeals {
            // setValue must run on the main thread, so this relies on the pagination delivering
            // its result there.
            liveData.value = it
        }

        return liveData
    }

    /**
     * Clear the state of the deal pagination
     */
    fun clearState() {
        // Only the deal pagination is reset; the inspiration search examples pagination keeps its
        // offset.
        dealPagination.clearState()
    }

    /**
     * Get the inspirations
     *
     * @return LiveData<InspirationsResponse>
     */
    fun getInspirations(): LiveData<InspirationsResponse> {

        val liveData = MutableLiveData<InspirationsResponse>()

        // This goes straight to the repository rather than through
        // inspirationSearchExamplesPagination, so its offset is not advanced here.
        DiscoverRepository.getInspirations(object : RepositoryCallback<InspirationsResponse> {
            override fun onResponse(data: InspirationsResponse) {
                super.onResponse(data)
                liveData.value = data
            }
        })

        return liveData
    }

    /**
     * Get the inspiration
     *
     * @param inspirationId The inspiration id
     *
     * @return LiveData<InspirationResponse>
     */
    fun getInspiration(inspirationId: String): LiveData<InspirationResponse> {

        val liveData = MutableLiveData<InspirationResponse>()

        DiscoverRepository.getInspiration(inspirationId, object : RepositoryCallback<InspirationResponse> {
            override fun onResponse(data: InspirationResponse) {
                super.onResponse(data)
                liveData.value = data
            }
        })

        return liveData
    }

    /**
     * Get the header image and other information
     *
     * @return LiveData<DiscoverResponse>
     */
    fun getHeaderImage(): LiveData<DiscoverResponse> {

        // As with the other getters, a fresh LiveData is made per call and filled once by the
        // repository callback.
        val liveData = MutableLiveData<DiscoverResponse>()

        DiscoverRepository.getHeaderImage(object : RepositoryCallback<DiscoverResponse> {
            override fun onResponse(data: DiscoverResponse) {
                super.onResponse(data)
                liveData.value = data
            }
        })

        return liveData
    }

    /**
     * Get the next offset value to create the next page url for the deal pagination
     */
    val loadMoreDealsOffset: Int get() {
        return dealPagination.getLoadMoreOffset()
    }

    /**
     * Get the next offset value to create the next page url for the inspiration search examples pagination
     */
    val loadMoreInspirationSearchExamplesOffset: Int get() {
        return inspirationSearchExamplesPagination.getLoadMoreOffset()
    }
}
