/*
 * Carries a client setting's values in mutable nullable properties named like the JSON keys that
 * ClientSettingAttributes maps. Unlike the rest, search_date_range defaults to null.
 */
package nl.ralrilix.app.models.client.settings

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.models.geo.GeoPoint

data class ClientSettingRequest(
    var id: String? = "",
    var type: String? = "" ,

    var search_date_range: ClientSettingDateRange? = null,
    var force_update: Boolean? = false,
    var soft_update : Boolean? = false,
    var _id: String? = "",
    var search_geo_point: GeoPoint? = GeoPoint(),
    var search_id: String? = "",
    var search_num_people: Int? = 0,
    var search_num_rooms: Int? = 0

) : Base()
