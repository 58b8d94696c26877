/*
 * Shows the language picker as a title-less dialog anchored to the top-right of the screen,
 * listing the locales from the shared properties in a vertical RecyclerView. onCreateView removes
 * the title before inflation, and onActivityCreated then positions the window and attaches the
 * adapter once the view exists. The fragment stores itself in properties.languageFragment, so code
 * holding the same properties object can reach the open dialog.
 */
package nl.ralrilix.app.modules.selectLanguage.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseDialogFragment
import nl.ralrilix.app.modules.selectLanguage.adapters.AvailableLanguageListAdapter
import nl.ralrilix.app.modules.selectLanguage.models.LanguageDialogFragmentProperties

class SelectLanguageDialogFragment(private var properties: LanguageDialogFragmentProperties) : BaseDialogFragment() {

    private lateinit var languageListAdapter : AvailableLanguageListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog's content is set, so this call comes
        // before inflation.
        setFeatureOption()
        return inflater.inflate(R.layout.fragment_select_language_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // alignLayout uses only null-safe access, so it runs even when no activity is attached.
        this.alignLayout()
        if (activity != null) {
            properties.languageFragment = this
            layoutManager = LinearLayoutManager(this.activity?.applicationContext, RecyclerView.VERTICAL, false)
            val recyclerView: RecyclerView = requireView().findViewById(R.id.available_language_recyclerview)
            recyclerView.layoutManager = layoutManager
            languageListAdapter = AvailableLanguageListAdapter(this.properties)
            val availableLanguageRecyclerView = requireView().findViewById<RecyclerView>(R.id.available_language_recyclerview)
            availableLanguageRecyclerView.adapter = languageListAdapter
            languageListAdapter.notifyDataSetChanged()
        }
    }

    private fun setFeatureOption() {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    }

    private fun alignLayout(){
        dialog?.window?.setGravity(Gravity.RIGHT or Gravity.TOP)
        val attributes = dialog?.window?.attributes
        if (attributes != null) {
            // getDimension returns pixels as a float, and toInt truncates the fraction. Because
            // the gravity is TOP, y is measured down from the top edge. For example, a
            // buttonHeight of 120 plus a margin of 16.5 gives y = 136. Without an activity, the
            // margin counts as 0.
            attributes.y = properties.buttonHeight + (this.activity?.resources?.getDimension(R.dimen.select_lan_icon_margin_top)?.toInt() ?: 0)
            // Because the gravity is RIGHT, x moves the dialog inward from the right edge of the
            // screen.
            attributes.x = this.activity?.resources?.getDimension(R.dimen.select_lan_icon_margin_right)?.toInt() ?: 0
            dialog?.window?.attributes = attributes
            // A transparent window background replaces the default dialog frame, so only the
            // inflated layout is drawn.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
