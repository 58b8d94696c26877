/*
 * Receives the chosen menu action, typed by T; implementers must override it.
 */
package nl.ralrilix.app.interfaces

interface OnMenuItemSelectedCallback<T> {
    fun onMenuItemSelected(action: T)
}
