/*
 * Formats prices held as doubles into currency text, mostly as Spanned values parsed from HTML so
 * callers can show them directly. Every method reads the numberFormat property, which builds a
 * fresh currency formatter for the current locale on each access, so a locale change applies to
 * the next call. The formatted text is then trimmed by the remove_00 or toSplitPrice extensions
 * and, for the HTML variants, wrapped in small or coloured tags before HtmlCompat parses it.
 */
package nl.ralrilix.app.modules.currency_formatter

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.NumberFormat
import nl.ralrilix.app.extensions.remove_00
import nl.ralrilix.app.extensions.removeSpacing
import nl.ralrilix.app.extensions.toSplitPrice
import nl.ralrilix.app.models.price.Price
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.handlers.locale_handler.constants.LocaleConstant

object CurrencyFormatter {
    const val FULLY_ROUNDED_PRICE = ",00"


    fun format(rawPrice: Double): Spanned {
        val formatter = numberFormat

        // The input is divided by 100 before formatting, while the other formatting methods pass
        // the value through unchanged.
        val price = formatter.format(rawPrice / 100).remove_00()
        return HtmlCompat.fromHtml(price, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun formatWithoutDecimal(rawPrice: Double): Spanned {
        val prices = numberFormat.toSplitPrice(rawPrice)
        return HtmlCompat.fromHtml(prices[0], HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun formatWithoutDecimal(dealAttributes: Price): Spanned {
        val prices = numberFormat.toSplitPrice(dealAttributes.amount)
        return HtmlCompat.fromHtml(prices[0], HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun formatPrice(dealAttributes: Price): Spanned {
        val prices = numberFormat.toSplitPrice(dealAttributes.amount)
        return HtmlCompat.fromHtml(prices[0], HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun formatOnlyDecimal(rawPrice: Double): Spanned {

        val prices = numberFormat.toSplitPrice(rawPrice)
        // The decimal part is shown only when the split returned exactly two pieces; otherwise an
        // empty Spanned is returned so callers still get a non-null value.
        return if (prices.size == 2) {
            HtmlCompat.fromHtml(",${prices[1]}", HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            HtmlCompat.fromHtml("", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

    }

    fun formatToString(rawPrice: Double): String {
        val formatter = numberFormat
        val price = formatter.format(rawPrice).remove_00()
        return HtmlCompat.fromHtml(price, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    fun formatInHtml(price: Double): Spanned {
        // The tag goes after the comma, so for a formatted value such as 12,50 the text becomes
        // 12,<small>50 and only the decimals are shrunk.
        val formatted = numberFormat.format(price).remove_00().removeSpacing().replace(",", ",<small>")
        // The closing tag is added only when a comma was replaced, so whole amounts with no comma
        // get no unmatched </small>.
        val format = if (formatted.contains("small")) {
            String.format("%s</small>", formatted)
        } else {
            String.format("%s", formatted)
        }
        return HtmlCompat.fromHtml(format, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun formatInHtml(price: Double, before: Boolean): Spanned {
        val formatted = numberFormat.format(price).replace(FULLY_ROUNDED_PRICE, "")

        val format = String.format("%s", formatted)

        // When before is true the whole result comes from the single-argument overload, and the
        // string built above is not used.
        if (before)
            return formatInHtml(price)

        // Here the tag opens before the comma, so the comma is rendered small along with the
        // decimals, for example 12<small>,50</small>.
        val smallDecimals = format.replace(",", "<small>,")
        val closedFormat = if (smallDecimals.contains("small")) {
            String.format("%s</small>", smallDecimals)
        } else {
            String.format("%s", smallDecimals)
        }
        return HtmlCompat.fromHtml(closedFormat, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }


    fun formatInHtml(caption: String, price: Double): Spanned {
        val target_caption = String.format("%s", caption)
        val formatted_price = numberFormat.format(price).remove_00()
        // The caption is joined as raw HTML, and only the price is wrapped in the coloured span.
        val total_price = String.format("<span style=\"color:#40BF4B;\">%s</span>", formatted_price)


        return HtmlCompat.fromHtml(target_caption + total_price, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun getSuperPrice(price: Double): String {
        val formatted = numberFormat.format(price).remove_00().split(",")
        // split always returns at least one element, so this yields the text before the first
        // comma, or the whole string when there is none.
        return if (formatted.isNotEmpty())
            formatted.first()
        else
            ""
    }

    fun getSubPrice(price: Double): String {
        val formatted = numberFormat.format(price).remove_00().split(",")
        // A sub-price is returned only when the text has exactly one comma; the comma is put back
        // in front of the decimals.
        return if (formatted.size == 2)
            "," + formatted[1]
        else
            ""
    }

    private val numberFormat: NumberFormat
        get() {
            var locale = LocaleHandler.selectedLocale
            // When the device language equals en_EN, DEFAULT_LOCALE is used instead of the locale
            // selected in LocaleHandler.
            if (LocaleHandler.getDeviceSelectedLanguage() == LocaleConstant.en_EN) {
                locale = LocaleConstant.DEFAULT_LOCALE
            }
            return NumberFormat.getCurrencyInstance(locale)
        }
}
