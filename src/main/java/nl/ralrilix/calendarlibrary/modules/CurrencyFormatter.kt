/*
 * Formats a price as currency text for the locale chosen in LocaleHandler and wraps it in HTML
 * markup. The digits after the comma are placed inside nested small tags so they render at a
 * reduced size when the result is displayed as a Spanned.
 */
package nl.ralrilix.calendarlibrary.modules

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.NumberFormat
import nl.ralrilix.calendarlibrary.extensions.remove_00
import nl.ralrilix.calendarlibrary.extensions.removeSpacing

object CurrencyFormatter {

    const val FULLY_ROUNDED_PRICE = ",00"

    fun formatInHtml(price: Double): Spanned {
        val formattedPrice =
            getNumberFormat().format(price).remove_00().removeSpacing()
        val parsedHumanReadablePrice = String.format("%s", formattedPrice)

        val separateEuros =
            parsedHumanReadablePrice.replace(",", ",<small><small>")

        // The contains check tells whether a comma survived formatting and cleanup; in that case
        // the two small tags opened above are closed here.
        val htmlString: String =
            if (separateEuros.contains("small")) String.format("%s</small></small>", separateEuros)
            else String.format("%s</big>", separateEuros)

        return HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * A new instance is fetched on every call, so a locale change in LocaleHandler applies to the
     * next price.
     */
    private fun getNumberFormat(): NumberFormat = NumberFormat.getCurrencyInstance(LocaleHandler.getSelectedLocale())
    fun retrieveEmptyFormat(): String = ""
}
