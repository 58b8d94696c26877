/*
 * Pages through search examples from "/search-examples" through DiscoverRepository, adding each
 * successful page to an in-memory list. The loading flag is set only for follow-up pages, so the
 * first request is not guarded against repeats. The caller is told only on success and receives
 * just that response's items. Failures pass silently.
 */
package nl.ralrilix.app.modules.pagination

import nl.ralrilix.app.interfaces.Paginated
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.models.inspiration.InspirationsResponse
import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource
import nl.ralrilix.app.view_modules.navigator.discover.DiscoverRepository

class InspirationListPagination : Paginated {

    private val inspirationList  = arrayListOf<InspirationData>()
    private var isLoadingMoreInspirations = false

    override var links: PaginationLinksResource? = null
    override var meta: PaginationMetaResource? = null

    override val initialUrlPath: String get() = "/search-examples"

    fun getInspirationSearchExamples(callback: (ArrayList<InspirationData>) -> Unit) {

        if (isLoadingMoreInspirations) {
            return
        }

        if (!isInitialRequest && !hasNextPage) {
            // Nothing is called when all pages are loaded, so the caller gets no signal.
            return
        }

        if (!isInitialRequest) {
            isLoadingMoreInspirations = true
        }

        DiscoverRepository.getInspirationSearchExamples(urlPath, object : RepositoryCallback<InspirationsResponse> {
            override fun onResponse(data: InspirationsResponse) {
                super.onResponse(data)
                if (!data.requestFailed) {

                    links = data.links
                    meta = data.meta

                    inspirationList.addAll(data.data)
                    // The callback receives only this page, not the whole accumulated list.
                    callback(data.data)
                }
                // Reset after failures too, so the next call retries the same page.
                isLoadingMoreInspirations = false
            }
        })
    }

    /**
     * Same formula as for deals: 40 loaded items with itemsPerPage 20 gives 21.
     */
    fun getLoadMoreOffset() = inspirationList.size - (itemsPerPage - 1)
}
