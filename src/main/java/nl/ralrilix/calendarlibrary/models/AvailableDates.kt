/*
 * Pairs a Date with its preformatted text form.
 */
package nl.ralrilix.calendarlibrary.models

import java.util.Date

data class AvailableDates(val date: Date, val dateString: String)
