/*
 * Callback contract for reporting a chosen item together with its list type and position.
 */
package nl.ralrilix.app.views.booking.account_info

interface ItemSelectedListener<T> {
    fun onItemSelected(type: Int, item: T, index: Int)
}
