/*
 * Loads a deal's reviews page by page into one growing list. A request goes out only when the
 * inherited Paginated state reports an initial request or a next page. Each successful page
 * updates links and meta and is appended before the caller receives the whole list.
 */
package nl.ralrilix.app.view_modules.deals.details

import nl.ralrilix.app.interfaces.Paginated
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.deal.details.ReviewData
import nl.ralrilix.app.models.deal.details.ReviewResponse
import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource

class ReviewsPagination : Paginated {

    override var links: PaginationLinksResource? = null
    override var meta: PaginationMetaResource? = null

    private var dealId = ""

    private var reviews = arrayListOf<ReviewData>()

    fun getReviews(dealId: String, callback: (reviews: ArrayList<ReviewData>) -> Unit) {

        // Stored before the request so initialUrlPath reflects this deal.
        this.dealId = dealId

        if (isInitialRequest || hasNextPage) {

            ReviewsRepository.getReviews(urlPath, object : RepositoryCallback<ReviewResponse> {

                override fun onResponse(data: ReviewResponse) {

                    super.onResponse(data)

                    // On failure, links, meta and the list stay unchanged and the callback is
                    // skipped.
                    if (!data.requestFailed) {

                        links = data.links
                        meta = data.meta

                        reviews.addAll(data.data)

                        callback(reviews)
                    }
                }
            })
        }
    }

    override val initialUrlPath: String
        get() = "/deals/$dealId/reviews"
}
