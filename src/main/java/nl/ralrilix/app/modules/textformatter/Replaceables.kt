/*
 * Placeholder tokens that TextFormatter substitutes into translated strings, plus an HTML
 * line-break tag.
 */
package nl.ralrilix.app.modules.textformatter

const val num = ":num"
const val price = ":price"
const val city = ":city"
const val dateRange = ":dateRange"
const val companyName = ":companyName"
const val whatsNum = ":whatsNum"
const val phoneNumber = ":phoneNumber"
const val br = "<br>"
