/*
 * Search selections plus the text derived from them for the search bar.
 */
package nl.ralrilix.app.models.textformatter

data class SearchBarTextResponse(
    val selectedCity : String? = "",
    val selectedPersons : String? = "",
    val dateRange: String? = ""
) {

    val searchBarText: String get() {
        // For example, "2 guests" and "Mon–Fri" give "2 guests • Mon–Fri", and an empty range
        // leaves only the persons.
        return if (dateRange != "" )"$selectedPersons \u2022 $dateRange"
        else selectedPersons ?: ""
    }
}
