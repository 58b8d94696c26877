/*
 * Renders each group in a CityGroupResource's data as a section row inflated from
 * item_location_list_section. Each holder receives the callback when it is created, and each bind
 * passes the context together with one group. The response is fixed at construction, so the row
 * count is always response.data.size.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback
import nl.ralrilix.app.views.onboarding.fragments.selectCity.viewholders.SelectCityViewHolder

class SelectCityAdapter(
    val response: CityGroupResource,
    val callback: OnCitySelectCallback?
) : BaseRecyclerViewAdapter<SelectCityViewHolder>() {

    private lateinit var context: Context

    override fun onBindViewHolder(holder: SelectCityViewHolder, position: Int) {
        // context was set in onCreateViewHolder, which RecyclerView calls before any bind, so the
        // lateinit value is available here.
        holder.bind(context, response.data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCityViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_location_list_section, parent, false)
        return SelectCityViewHolder(view, callback)
    }

    override fun getItemCount(): Int = response.data.size

}
