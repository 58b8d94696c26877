/*
 * Contract for receiving the position of a selected tab.
 */
package nl.ralrilix.app.views.general.tabs

interface OnTabSelectedCallback {
    fun onTabSelected(index: Int)
}
