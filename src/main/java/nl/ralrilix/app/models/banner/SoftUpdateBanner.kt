package nl.ralrilix.app.models.banner

import nl.ralrilix.app.interfaces.DealListItem

/** A soft update banner. */
 class SoftUpdateBanner(
     private val _title: String = "",
     private val _storeUrl: String = ""
): DealListItem {
     /** The title of the banner. */
     val title: String get () = _title
     /** A URL that can be used to open the store. */
     val storeUrl: String get () = _storeUrl
}
