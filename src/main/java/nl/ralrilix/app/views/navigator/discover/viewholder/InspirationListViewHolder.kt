/*
 * Sets up a horizontal carousel inside a list row. The init block wires the layout manager, the
 * adapter and the decoration once, and bind swaps in new data. A scroll listener reports positions
 * of visible items through didScrollListener.
 */
package nl.ralrilix.app.views.navigator.discover.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.views.navigator.discover.HorizontalCarouselItemDecoration
import nl.ralrilix.app.views.navigator.discover.adapter.InspirationListAdapter

class InspirationListViewHolder(itemView: View, private var inspirationListener: (data: InspirationData) -> Unit, private var didScrollListener: (pos: Int) -> Unit) : CustomViewHolder(itemView) {
    /**
     * The lookup can return null. If the row layout has no inspiration_list view, the whole init
     * block is skipped and bind feeds an adapter attached to nothing.
     */
    val inspirationListRecyclerView: RecyclerView? = itemView.findViewById(R.id.inspiration_list)
    val inspirationListAdapter = InspirationListAdapter(inspirationListener)

    init {
        inspirationListRecyclerView?.apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = inspirationListAdapter
            addItemDecoration(HorizontalCarouselItemDecoration())
            val rect = Rect()
            inspirationListRecyclerView?.getHitRect(rect)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val  adapter = this@apply.adapter
                    if (adapter != null && adapter.itemCount > 0) {
                        val itemCount = adapter.itemCount
                        // Every adapter position is checked on each scroll event.
                        // findViewHolderForAdapterPosition returns null for positions not laid
                        // out, so only attached rows are tested.
                        for (i in 0 until itemCount) {
                            val viewHolder = this@apply.findViewHolderForAdapterPosition(i)
                            if (viewHolder != null && viewHolder.itemView.getLocalVisibleRect(rect)) {
                                // The index is offset by 4 and only positive results are reported,
                                // so indexes 0 to 4 never fire. If index 6 is visible, the
                                // callback gets 2, and several visible items fire several
                                // callbacks in one event.
                                val pos = i - 4
                                if (pos > 0) {
                                    didScrollListener(pos)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Replaces the carousel contents through the adapter that was created once for this holder.
     */
    fun bind(inspirationList: ArrayList<InspirationData>) {
        inspirationListAdapter.updateData(inspirationList)
    }
}
