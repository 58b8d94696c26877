/*
 * Exposes a deal's reviews as LiveData backed by one ReviewsPagination, so repeated getReviews
 * calls fetch further pages and publish the accumulated list.
 */
package nl.ralrilix.app.view_modules.deals.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.models.deal.details.ReviewData

class ReviewsViewModel : ViewModel() {

    private val pagination: ReviewsPagination = ReviewsPagination()

    /**
     * Every call returns this same object, so observers keep seeing each new page.
     */
    private var reviews = MutableLiveData<ArrayList<ReviewData>>()

    fun getReviews(dealId: String): LiveData<ArrayList<ReviewData>> {

        pagination.getReviews(dealId) {
            reviews.value = it
        }

        return reviews
    }

    val hasNextPage: Boolean get() {
        return pagination.hasNextPage
    }
}
