/*
 * Holds a single string constant, UPDATE_DATA, in a companion object.
 */
package nl.ralrilix.app.utils

class Broadcast {

    companion object {
        const val UPDATE_DATA:String = "UPDATE_DATA"
    }
}
