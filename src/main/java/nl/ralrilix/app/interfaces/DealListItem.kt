package nl.ralrilix.app.interfaces

/**
 * Marker interface for items shown in a deal list.
 */
interface DealListItem {
}
