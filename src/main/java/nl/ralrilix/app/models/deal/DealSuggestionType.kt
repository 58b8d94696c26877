/*
 * Names the suggestion types location, distance and navigation as source-only string constants.
 */
package nl.ralrilix.app.models.deal

@Retention(AnnotationRetention.SOURCE)
annotation class DealSuggestionType {
    companion object {
        const val LOCATION = "location"
        const val DISTANCE = "distance"
        const val NAVIGATION = "navigation"
    }
}
