/*
 * Formats a price, removes ",00" (so "12,00" becomes "12") and splits it; a null formatter gives
 * an empty array.
 */
package nl.ralrilix.app.extensions

import java.text.NumberFormat

fun NumberFormat?.toSplitPrice(rawPrice: Double): Array<String> {
    if (this == null) {
        return arrayOf()
    }
    val newFormattedPrice = this.format(rawPrice)?.replace(",00","")
    return newFormattedPrice?.splitPrice() ?: arrayOf()
}
