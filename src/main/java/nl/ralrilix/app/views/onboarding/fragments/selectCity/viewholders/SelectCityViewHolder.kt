/*
 * Binds a city group: its title goes into the label and its cities fill a nested vertical list
 * through a CitiesAdapter. Taps on the nested rows reach the callback this holder was built with.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.disableTouchInterceptor
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupData
import nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters.CitiesAdapter
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback

class SelectCityViewHolder(view: View, val callback: OnCitySelectCallback?) : CustomViewHolder(view) {
    private val cityLabel: TextView = view.findViewById(R.id.location_label)
    private val cityList: RecyclerView = view.findViewById(R.id.cities)
    private lateinit var cityAdapter: CitiesAdapter
    fun bind(context: Context, response: CityGroupData) {
        cityLabel.text = response.attributes.title
        response.relationships.city.cities.let {
            // A new adapter is built on each bind, so a recycled holder shows only the cities of
            // the group bound last.
            cityAdapter = CitiesAdapter(it, callback)
            // Nested scrolling is off, so the inner list does not scroll on its own inside the
            // outer list.
            cityList.isNestedScrollingEnabled = false
            cityList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            cityList.adapter = cityAdapter
            cityAdapter.notifyItemInserted(it.count())
            cityList.disableTouchInterceptor()
        }
    }
}
