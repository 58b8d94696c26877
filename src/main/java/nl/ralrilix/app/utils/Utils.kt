/*
 * Holds a comma separator as a compile-time constant in a companion object.
 */
package nl.ralrilix.app.utils

class Utils {

    companion object {
        const val COMMA = ","
    }

}
