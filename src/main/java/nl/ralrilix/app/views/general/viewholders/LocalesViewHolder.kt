/*
 * Binds one LocaleData entry to a language-picker row: a flag found by locale key, the title text,
 * and a checkmark when the key equals selectedLanguage. A tap hands the locale to the listener in
 * properties, then closes whichever dialogs it holds.
 */
package nl.ralrilix.app.views.general.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.locale.LocaleData
import nl.ralrilix.app.modules.handlers.locale_handler.constants.LocaleConstant
import nl.ralrilix.app.modules.selectLanguage.models.LanguageDialogFragmentProperties

class LocalesViewHolder(itemView: View, val properties: LanguageDialogFragmentProperties) : CustomViewHolder(
    itemView
) {
    private val languageIcon = itemView.findViewById<ImageView>(R.id.language_icon_imageView)
    private val languageText = itemView.findViewById<TextView>(R.id.language_text)
    private val languageCheckIcon = itemView.findViewById<ImageView>(R.id.check_icon_imageView)
    private val mainCellView = itemView.findViewById<LinearLayout>(R.id.language_cell_main_view)

    fun bind(language:LocaleData) {
        languageIcon.setImageResource(R.drawable.ic_nl_flag)
        languageIcon.setImageResource(getIcon(language.attributes.key))

        languageText.text = language.attributes.title

        languageCheckIcon.setImageResource(R.drawable.ic_checkmark_green)
        // INVISIBLE rather than GONE keeps the checkmark's space, so titles line up whether or not
        // the row is selected.
        languageCheckIcon.visibility = if(language.attributes.key == selectedLanguage) View.VISIBLE else View.INVISIBLE

        // The listener runs before either dialog is dismissed, and null fragment or sheet
        // references are skipped.
        mainCellView.setOnClickListener {
            properties.listener.invoke(language)
            properties.languageFragment?.dismiss()
            properties.bottomSheetDialog?.dismiss()
        }
    }

    /**
     * The return inside the inline forEach leaves getIcon at the first matching key. An unknown
     * key falls back to ic_nl_flag.
     */
    private fun getIcon(key:String): Int {
        LocaleConstant.supportedLanguages.forEach {
            if(it.key == key){
                return it.value
            }
        }
        return R.drawable.ic_nl_flag
    }
}
