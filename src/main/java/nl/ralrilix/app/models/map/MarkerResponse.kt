package nl.ralrilix.app.models.map

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.pagination.PaginationLinksResource

//Marker response resource.
data class MarkerResponse(
    @SerializedName("data")
    private val _data: ArrayList<MarkerData>? = ArrayList(),
    @SerializedName("links")
    private val _links: PaginationLinksResource? = PaginationLinksResource()
): BaseModelResource() {

    //Geeft de data.
    val data: ArrayList<MarkerData>
        get() = _data ?: ArrayList()

    //Geef de links.
    val links: PaginationLinksResource?
        get() = _links
}
