/*
 * Compile-time defaults for numbers, text, colour and flags, plus a NO_PROMOTION value of -1.
 */
package nl.ralrilix.calendarlibrary.utils

class DefaultValue {
    companion object{
        const val FLOAT_DEFAULT = 0.0f
        const val DOUBLE_DEFAULT = 0.0

        const val LONG_DEFAULT = 0L
        const val INT_DEFAULT = 0

        const val STRING_DEFAULT = ""
        const val COLOR_DEFAULT = "#ffffff"
        const val BOOLEAN_DEFAULT = false

        const val NO_PROMOTION = -1
    }
}
