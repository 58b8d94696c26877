/*
 * Declares the callback used to react when a deal item is selected.
 */
package nl.ralrilix.app.view_modules.navigator.discover.adapter

interface DealSelectedListener<T> {
    fun onDealSelected(item: T)
}
