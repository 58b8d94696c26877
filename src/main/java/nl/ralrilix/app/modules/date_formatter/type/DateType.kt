/*
 * Declares a marker annotation with no members, target or retention set.
 */
package nl.ralrilix.app.modules.date_formatter.type

annotation class DateType
