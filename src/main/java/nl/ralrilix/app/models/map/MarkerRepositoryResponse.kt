package nl.ralrilix.app.models.map

//Marker repository response.
data class MarkerRepositoryResponse(
    val finish: Boolean = false,
    val response: ArrayList<MarkerData> = ArrayList())
