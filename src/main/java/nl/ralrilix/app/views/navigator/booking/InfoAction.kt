/*
 * Constant string values for a source-only annotation, retained only in source and not at runtime.
 */
package nl.ralrilix.app.views.navigator.booking

@Retention(AnnotationRetention.SOURCE)
annotation class InfoAction {
    companion object {
        const val ROUTE = "route"
        const val HOTEL = "hotel"
        const val RESERVATION = "reservation"
        const val PHONE = "phone"
        const val NONE = "none"
    }
}
