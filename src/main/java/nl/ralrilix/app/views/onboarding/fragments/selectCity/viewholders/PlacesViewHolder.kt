/*
 * Binds one autocomplete result to a row, showing its query text and handing the result to the
 * callback when the row is tapped.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity.viewholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.autocomplete.AutoCompleteData
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback

class PlacesViewHolder(view: View) : CustomViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.textTitle)
    private val mainView: LinearLayout = view.findViewById(R.id.layoutContent)
    /**
     * The callback comes with each bind rather than the constructor, so a recycled holder reports
     * to whatever callback the current bind supplies.
     */
    fun bind(data: AutoCompleteData, callback: OnCitySelectCallback?) {
        title.text = data.attributes.query
        mainView.setOnClickListener {
            callback?.onGoogleCitySelected(data)
        }
    }
}
