package nl.ralrilix.app.views.navigator.discover

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.extensions.dp

/**
 * Spaces the cells of the horizontal inspiration carousel: an edge spacing before the first and
 * after the last cell, and an item spacing between the cells.
 */
class HorizontalCarouselItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) EDGE_SPACING.dp else ITEM_SPACING.dp
        outRect.right = if (position == state.itemCount - 1) EDGE_SPACING.dp else 0
    }

    companion object {
        private const val EDGE_SPACING = 16
        private const val ITEM_SPACING = 8
    }
}
