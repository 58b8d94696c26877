/*
 * Notified once, when the deals adapter binds its first row.
 */
package nl.ralrilix.app.views.navigator.search.adapter

interface PagedAdapterListener {
    fun finished()
}
