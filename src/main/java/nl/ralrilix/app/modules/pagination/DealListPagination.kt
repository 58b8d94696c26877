/*
 * Pages through deals from "/deals" through DealRepository and keeps every successfully loaded
 * page in memory. getDeals drops calls while a request is running and stores the links and meta of
 * each successful response. It passes every response, failed or not, to the caller. clearState
 * increments a counter so that late responses to earlier requests are ignored, then wipes the
 * paging data and the list.
 */
package nl.ralrilix.app.modules.pagination

import nl.ralrilix.app.interfaces.Paginated
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource
import nl.ralrilix.app.modules.repositories.DealRepository

class DealListPagination : Paginated {

    private val dealList  = arrayListOf<DealData>()
    private var isLoadingMoreDeals = false
    private var clearCount = 0

    override var links: PaginationLinksResource? = null
    override var meta: PaginationMetaResource? = null

    override val initialUrlPath: String get() = "/deals"

    fun getDeals(callback: (DealsResponse) -> Unit) {

        // Calls are dropped while a request runs, so no page is requested twice.
        if (isLoadingMoreDeals) {
            return
        }

        if (!isInitialRequest && !hasNextPage) {
            // When no page is left, the accumulated list goes to the repository instead of a
            // request, and the callback is not called.
            DealRepository.setLatestDealList(dealList)
            return
        }

        isLoadingMoreDeals = true
        // Captured here so the response can tell whether clearState ran while it was in flight.
        val sentAfterClear = clearCount

        DealRepository.getDeals(urlPath, object : RepositoryCallback<DealsResponse> {
            override fun onResponse(data: DealsResponse) {
                super.onResponse(data)
                // A response to a request sent before the list was last cleared is dropped.
                if (sentAfterClear != clearCount) return
                if (!data.requestFailed) {

                    links = data.links
                    meta = data.meta

                    dealList.addAll(data.dealList)
                }

                // Failed responses also reset the flag and reach the callback, so a later call can
                // retry that page. A stale response returns earlier and leaves the flag alone,
                // because clearState has already reset it.
                isLoadingMoreDeals = false
                callback(data)
            }
        })
    }

    fun clearState() {
        clearCount++
        isLoadingMoreDeals = false
        // The Paginated paging data is cleared first; reset then drops links, meta and the list.
        clearPagingData()
        reset()
    }

    private fun reset() {
        links = null
        meta = null
        dealList.clear()
    }

    /**
     * With 40 deals and itemsPerPage 20, this gives 40 - 19 = 21. It is negative while fewer than
     * itemsPerPage - 1 deals are loaded.
     */
    fun getLoadMoreOffset() = dealList.size - (itemsPerPage - 1)
}
