/*
 * Declares a marker annotation kept at runtime, so reflection can read it.
 */
package nl.ralrilix.app.modules.location_service.states

@Retention(AnnotationRetention.RUNTIME)
annotation class GpsState
