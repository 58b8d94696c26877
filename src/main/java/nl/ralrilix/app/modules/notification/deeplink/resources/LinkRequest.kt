/*
 * Holds a link and a city_slug, each defaulting to an empty string.
 */
package nl.ralrilix.app.modules.notification.deeplink.resources

data class LinkRequest(
    private val link: String? = "",
    private val city_slug: String? = ""
)
