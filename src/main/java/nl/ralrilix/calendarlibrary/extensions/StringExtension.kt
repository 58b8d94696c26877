/*
 * String helpers where a null receiver yields an empty string.
 */
package nl.ralrilix.calendarlibrary.extensions

/**
 * Removes every ",00" occurrence, so "12,00" becomes "12".
 */
fun String?.remove_00(): String = this?.replace(",00", "") ?: ""

/**
 * Keeps only characters that are not whitespace.
 */
fun String?.removeSpacing(): String {
    var withoutSpacing = ""
    this?.forEach { char ->
        if (char.toString().isNotBlank()) {
            withoutSpacing += char.toString()
        }
    }

    return withoutSpacing
}
