/*
 * Binds a list of CityGroupCity entries to rows inflated from item_city_cell_layout. Each holder
 * receives the shared callback when it is created, and bind later supplies only the city. The list
 * is a public var, so callers can replace it, but a replacement is shown only once the adapter is
 * notified of the change.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupCity
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback
import nl.ralrilix.app.views.onboarding.fragments.selectCity.viewholders.CityViewHolder

class CitiesAdapter(
    var list: ArrayList<CityGroupCity>,
    val callback: OnCitySelectCallback?
) : BaseRecyclerViewAdapter<CityViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, and unset until the first holder is created.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_city_cell_layout, parent, false)
        // The callback is fixed per holder here, so a recycled holder keeps the same callback for
        // every city it shows.
        return CityViewHolder(view, callback)
    }

    override fun getItemCount(): Int = list.size

}
