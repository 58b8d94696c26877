/*
 * Holds one inspiration's fields as Gson parses them: id, title, image, summary, badge, deal
 * groups and search id.
 */
package nl.ralrilix.app.models.inspiration

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.badge.Badge
import nl.ralrilix.app.models.deal.dealgroup.DealGroup
import nl.ralrilix.app.models.deal.description.DealDescription

data class InspirationAttributes(
    @SerializedName("_id") private val __id: String? = "",
    @SerializedName("title") private val _title: String? = "",
    @SerializedName("image") private val _image: String? = "",
    @SerializedName("summary") private val _summary: DealDescription? = DealDescription(),
    @SerializedName("badge") private val _badge: Badge? = null,
    @SerializedName("deal_groups") private val _deal_groups: ArrayList<DealGroup>? = arrayListOf(),
    @SerializedName("search_id") private val _searchId: String? = ""
) : BaseResource() {
    /**
     * Each getter except badge turns a null into an empty value, so only badge needs a null check.
     */
    val id get() = __id ?: ""
    val title get() = _title ?: ""
    val image get() = _image ?: ""
    /**
     * When no summary was parsed, each read builds a new DealDescription.
     */
    val summary get() = _summary ?: DealDescription()
    val badge get() = _badge
    val deal_groups get() = _deal_groups ?: arrayListOf<DealGroup>()
    val searchId get() = _searchId ?: ""
}
