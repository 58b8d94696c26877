/*
 * Binds one city of a city group to a row, showing its name and passing taps on the row to the
 * select callback.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.viewholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupCity
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback

class CityViewHolder(view: View, private var callback: OnCitySelectCallback?) : CustomViewHolder(view) {
    private val cityTitle: TextView? = view.findViewById(R.id.textTitle)
    private val cellView: LinearLayout? = view.findViewById(R.id.layoutContent)

    fun bind(data: CityGroupCity) {
        cityTitle?.text = data.cityAttributes?.attributes?.name
        // Each bind replaces the listener, so a recycled row reports only the city bound last;
        // with a null callback the tap does nothing.
        cellView?.setOnClickListener {
            callback?.onCitySelected(data)
        }
    }
}
