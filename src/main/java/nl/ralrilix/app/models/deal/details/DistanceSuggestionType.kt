/*
 * String key for the distance suggestion type, kept only at source level.
 */
package nl.ralrilix.app.models.deal.details

@Retention(AnnotationRetention.SOURCE)
annotation class DistanceSuggestionType {
    companion object {
        const val DISTANCE = "distance"
    }
}
