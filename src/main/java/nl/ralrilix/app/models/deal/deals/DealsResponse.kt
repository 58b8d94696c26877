/*
 * Models a paged deal list response: the data array becomes dealList, while links and meta carry
 * the pagination resources and stay nullable.
 */
package nl.ralrilix.app.models.deal.deals

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource

data class DealsResponse(
    @SerializedName("data")
    private val _dealList: ArrayList<DealData>? = ArrayList(),

    @SerializedName("links")
    private val _links: PaginationLinksResource? = null,

    @SerializedName("meta")
    private val _meta: PaginationMetaResource? = null
) : BaseResource() {

    /**
     * When no data arrived, each read returns a new empty list, so anything added to it is not
     * kept.
     */
    val dealList: ArrayList<DealData>
        get() = _dealList ?: ArrayList()

    val links: PaginationLinksResource?
        get() = _links

    val meta: PaginationMetaResource?
        get() = _meta

}
