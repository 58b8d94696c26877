/*
 * Builds paged LiveData of DealData for a geo-point. getDeals(geoPoint) builds a fresh paged
 * stream whose factory creates DealsDataSource instances bound to viewModelScope. It stores that
 * stream, and the no-argument getDeals returns the stored one.
 */
package nl.ralrilix.app.views.navigator.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.views.navigator.search.adapter.DealsDataSource

class PaginationViewModel : ViewModel() {
    /**
     * Pages hold 10 items and the first load asks for 20. With placeholders on, the list may
     * contain null entries for items not yet loaded.
     */
    val config = PagedList.Config.Builder()
        .setPageSize(10)
        .setInitialLoadSizeHint(20)
        .setEnablePlaceholders(true)
        .build()

    fun getDeals(geoPoint: String): LiveData<PagedList<DealData>> {
        mapDealsLiveData = initializedPagedListBuilder(config, geoPoint).build()
        return mapDealsLiveData
    }

    /**
     * The geo-point getDeals assigns this, and must be called before the no-argument getDeals.
     * Reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var mapDealsLiveData: LiveData<PagedList<DealData>>

    fun getDeals(): LiveData<PagedList<DealData>> {
        return mapDealsLiveData
    }

    private fun initializedPagedListBuilder(
        config: PagedList.Config,
        geoPoint: String
    ): LivePagedListBuilder<Int, DealData> {

        val dataSourceFactory = object : DataSource.Factory<Int, DealData>() {
            override fun create(): DataSource<Int, DealData> {
                // Each create call makes a new DealsDataSource for the geoPoint captured when the
                // builder was made, for example after the previous source is invalidated.
                return DealsDataSource(viewModelScope, geoPoint)
            }
        }

        return LivePagedListBuilder<Int, DealData>(dataSourceFactory, config)
    }
}
