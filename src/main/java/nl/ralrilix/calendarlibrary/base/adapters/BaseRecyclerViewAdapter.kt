package nl.ralrilix.calendarlibrary.base.adapters

import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.calendarlibrary.base.FunctionList
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder

/**
 * Both checks read DateRangeHolder, so they reflect the shared selection and not this adapter's
 * own items.
 */
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(),
    FunctionList {
    /** Checking if the current dataList should show a caption text */
    fun mustShowCaption() = DateRangeHolder.mustShowCaption()

    /** Checking if the current dataList has a range of dates selected */
    fun isRangeSelected() = DateRangeHolder.isRangeSelected()
}
