/*
 * Holds the string key for the popular deal-detail badge, under a source-only annotation.
 */
package nl.ralrilix.app.models.deal.details

@Retention(AnnotationRetention.SOURCE)
annotation class DealDetailBadgeType {
    companion object {
        const val POPULAR = "popular"
    }
}
