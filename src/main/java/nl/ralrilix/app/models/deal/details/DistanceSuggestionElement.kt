/*
 * String keys for distance-suggestion elements, the icon and the label, kept only at source level.
 */
package nl.ralrilix.app.models.deal.details

@Retention(AnnotationRetention.SOURCE)
annotation class DistanceSuggestionElement {
    companion object {
        const val ICON = "icon"
        const val LABEL = "label"
    }
}
