/*
 * Collects shared default constants: typed zero or empty values, a white color string, list and
 * promotion markers, and date picker bounds.
 */
package nl.ralrilix.app.utils

class DefaultValue {

    companion object {

        // Type Default Var
        const val INT_DEFAULT = 0
        const val STRING_DEFAULT = ""
        const val LONG_DEFAULT = 0L
        const val DOUBLE_DEFAULT = 0.0
        const val FLOAT_DEFAULT = 0.0f
        const val BOOLEAN_DEFAULT = false
        const val COLOR_DEFAULT = "#ffffff"

        // Extra Var
        const val EMPTY_LIST_DEFAULT = 0
        const val NO_PROMOTION = -1

        // Default Date Picker
        const val DATE_DEFAULT_YEAR = 1900
        /**
         * Month bounds run from 0 through 11, so months are zero-based here, while days run from 1
         * through 31.
         */
        const val DATE_DEFAULT_MONTH = 0
        const val DATE_DEFAULT_DAY = 1
        const val DATE_DEFAULT_MAX_MONTH = 11
        const val DATE_DEFAULT_MAX_DAY = 31
    }
}
