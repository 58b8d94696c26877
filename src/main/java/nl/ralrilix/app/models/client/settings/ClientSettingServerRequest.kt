/*
 * Holds only the search date range, id, and people and room counts, with no defaults.
 */
package nl.ralrilix.app.models.client.settings

data class ClientSettingServerRequest(
    var search_date_range: ClientSettingDateRange?,
    var search_id: String?,
    var search_num_people: Int?,
    var search_num_rooms : Int?
)
