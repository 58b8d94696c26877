package nl.ralrilix.app.reviews

import nl.ralrilix.app.Host
import nl.ralrilix.app.models.deal.details.ReviewData
import nl.ralrilix.app.view_modules.deals.details.ReviewsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReviewsPagingTest {
    private fun reviewsAfter(calls: Int, dealId: String): Int {
        val viewModel = ReviewsViewModel()
        var reviews: List<ReviewData> = emptyList()
        var answers = 0
        viewModel.getReviews(dealId).observeForever { reviews = ArrayList(it); answers++ }
        repeat(calls - 1) {
            runCatching { Host.waitUntil(3000) { answers > it } }
            viewModel.getReviews(dealId)
        }
        runCatching { Host.waitUntil(2000) { false } }
        return reviews.size
    }

    // The deal's reviews (J14 paging the deal screen rests on): each page is fetched once, a one-page list is not fetched again
    @Test
    fun reviewPagesAreFetchedOnce() {
        Host.returningUser()
        assertEquals(1, reviewsAfter(3, "102"))
        assertEquals(3, reviewsAfter(4, "101"))
    }
}
