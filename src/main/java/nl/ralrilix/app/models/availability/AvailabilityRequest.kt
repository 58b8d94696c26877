/*
 * Carries the optional availability query parameters; every field is nullable and has no default.
 */
package nl.ralrilix.app.models.availability

data class AvailabilityRequest(
    val dealId : String?,
    val year : Int?,
    val month : Int?,
    val limit : Int?,
    val rooms : Int?,
    val arrangement : String?,
    val consecutiveDateStart : String?)
