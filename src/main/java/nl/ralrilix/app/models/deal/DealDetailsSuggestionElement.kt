/*
 * Groups the string keys icon and label as source-only annotation constants.
 */
package nl.ralrilix.app.models.deal

@Retention(AnnotationRetention.SOURCE)
annotation class DealDetailsSuggestionElement {
    companion object {
        const val ICON = "icon"
        const val LABEL = "label"
    }
}
