/*
 * Single hook signalling that data changed; empty by default.
 */
package nl.ralrilix.app.interfaces

interface OnDataUpdated {
    fun onDataUpdated() {}
}
