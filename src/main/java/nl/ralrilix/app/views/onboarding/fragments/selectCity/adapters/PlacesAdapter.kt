/*
 * Shows AutoCompleteData results as rows of item_city_cell_layout and hands the callback to each
 * holder at bind time, not at creation. Data enters through the three-argument constructor, which
 * adopts the caller's list itself, or later through setData, which copies entries into the
 * adapter's current list. Neither setData nor clearData notifies the RecyclerView, so callers must
 * request a refresh.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.autocomplete.AutoCompleteData
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback
import nl.ralrilix.app.views.onboarding.fragments.selectCity.viewholders.PlacesViewHolder

class PlacesAdapter() : BaseRecyclerViewAdapter<PlacesViewHolder>() {

    private lateinit var context: Context
    private var data: ArrayList<AutoCompleteData> = arrayListOf()
    private var showDisclosure: Boolean = false
    private var callback: OnCitySelectCallback? = null

    /**
     * A null argument keeps the current rows. After the three-argument constructor, clear and
     * addAll act on the caller's own list, so that list changes too.
     */
    fun setData(data: ArrayList<AutoCompleteData>?) {
        if(data != null) {
            this.data.clear()
            this.data.addAll(data)
        }
    }

    fun clearData() {
        data.clear()
    }

    constructor(showDisclosure: Boolean, data: ArrayList<AutoCompleteData>, callback: OnCitySelectCallback?) : this() {
        this.showDisclosure = showDisclosure
        this.callback = callback
        // Replaces the default empty list with the caller's instance, so later changes on either
        // side are shared.
        this.data = data
    }

    constructor(showDisclosure: Boolean, callback: OnCitySelectCallback?) : this() {
        this.showDisclosure = showDisclosure
        this.callback = callback
    }

    override fun onBindViewHolder(holder: PlacesViewHolder, position: Int) {
        holder.bind(data[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacesViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_city_cell_layout, parent, false)
        // The holder is built without a callback because onBindViewHolder passes it on each bind.
        return PlacesViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

}
