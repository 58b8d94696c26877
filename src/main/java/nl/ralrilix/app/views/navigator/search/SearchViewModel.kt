/*
 * Exposes map markers and deal lists to a search screen. Paging state lives in one
 * DealListPagination instance kept for the ViewModel's lifetime; clearState resets it and
 * getLoadMoreOffset reads it.
 */
package nl.ralrilix.app.views.navigator.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.map.MarkerRepositoryResponse
import nl.ralrilix.app.modules.pagination.DealListPagination
import nl.ralrilix.app.modules.repositories.MapRepository

class SearchViewModel : ViewModel() {
    private val pagination = DealListPagination()

    /**
     * This is a getter, not a stored value, so every read calls MapRepository.getMarkers() again.
     */
    val markers: LiveData<MarkerRepositoryResponse> get() = MapRepository.getMarkers()

    fun getDeals(): LiveData<ArrayList<DealData>> {
        // Each call's response reaches only the LiveData that this call returns.
        val dealList = MutableLiveData<ArrayList<DealData>>()
        pagination.getDeals() { data ->
            dealList.value = data.dealList
        }

        return dealList
    }

    fun clearState() {
        pagination.clearState()
    }

    fun getLoadMoreOffset(): Int {
        return pagination.getLoadMoreOffset()
    }
}
