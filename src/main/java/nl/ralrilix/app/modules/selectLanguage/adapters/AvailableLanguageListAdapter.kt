/*
 * Shows each locale entry in properties.raw_response.data as one row of a RecyclerView. The row
 * count and the row contents are read from the shared properties object on every call, so later
 * changes to that list appear after the adapter is notified. Each view holder receives the same
 * properties instance.
 */
package nl.ralrilix.app.modules.selectLanguage.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.locale.LocaleData
import nl.ralrilix.app.modules.selectLanguage.models.LanguageDialogFragmentProperties
import nl.ralrilix.app.views.general.viewholders.LocalesViewHolder

class AvailableLanguageListAdapter(private val properties: LanguageDialogFragmentProperties) : BaseRecyclerViewAdapter<LocalesViewHolder>() {
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalesViewHolder {
        // Context comes from the RecyclerView parent, so it is set only once the first holder is
        // created.
        this.context = parent.context
        val view = LayoutInflater.from(this.context).inflate(R.layout.element_selected_language_cell_layout, parent, false)
        return LocalesViewHolder(view, properties)
    }

    override fun getItemCount(): Int {
        return properties.raw_response.data.size
    }

    override fun onBindViewHolder(holder : LocalesViewHolder, position : Int) {
        // The position is always within range because getItemCount returns the size of this same
        // list.
        val element: LocaleData = properties.raw_response.data[position]
        holder.bind(element)
    }
}
