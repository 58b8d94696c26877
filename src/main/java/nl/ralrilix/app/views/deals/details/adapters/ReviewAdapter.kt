package nl.ralrilix.app.views.deals.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.deal.details.ReviewData
import nl.ralrilix.app.views.deals.details.viewholders.ReviewViewHolder

class ReviewAdapter : BaseRecyclerViewAdapter<ReviewViewHolder>() {

    private val reviewItemList: ArrayList<ReviewData> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review_custom_cell, parent, false)
        return ReviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        holder.bind(reviewItemList[position])
    }

    override fun getItemCount() = reviewItemList.size

    /**
     * Replaces the reviews held with the list given (every review loaded so far) without
     * notifying, so new rows appear only after the adapter is notified.
     */
    fun updateList(reviews: ArrayList<ReviewData>) {
        reviewItemList.clear()
        reviewItemList.addAll(reviews)
    }
}
