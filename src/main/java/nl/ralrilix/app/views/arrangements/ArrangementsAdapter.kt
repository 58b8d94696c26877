/*
 * Adapts a list of arrangements to ArrangementViewHolder rows and tracks one selectedArrangement.
 * Each row's tap updates that selection, redraws all rows, then calls the outer callback.
 */
package nl.ralrilix.app.views.arrangements

import android.view.LayoutInflater
import android.view.ViewGroup

import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.arrangements.Arrangement

class ArrangementsAdapter(
        private val arrangements: ArrayList<Arrangement>,
        private val callback: (Arrangement) -> Unit
) : BaseRecyclerViewAdapter<ArrangementViewHolder>() {

    var selectedArrangement: Arrangement? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ArrangementViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_arrangement, parent, false)
        return ArrangementViewHolder(view) {
            // Tapping the already-selected item does nothing. A sold-out item is never selected,
            // yet its tap still redraws the list and reaches the callback.
            if (selectedArrangement != it) {
                if (!it.attributes.soldOut) {
                    selectedArrangement = it
                }
                notifyDataSetChanged()
                callback(it)
            }
        }
    }

    override fun onBindViewHolder(holder: ArrangementViewHolder, position: Int) {
        val arrangement = arrangements[position]
        // Only the item equal to selectedArrangement binds as selected. With no selection, every
        // row binds as unselected.
        if (selectedArrangement != null) {
            holder.bind(arrangement, (arrangement == selectedArrangement))
        } else {
            holder.bind(arrangement, false)
        }

    }

    override fun getItemCount(): Int {
        return arrangements.size
    }
}
