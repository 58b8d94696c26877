/*
 * A RecyclerView adapter that shows one gallery cell per image string, and each cell is bound by a
 * DealImageViewHolder. The gallery type set at construction goes to every view holder it creates,
 * so all cells of one adapter share it.
 */
package nl.ralrilix.app.views.deals.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.views.deals.details.viewholders.DealImageViewHolder

class DealImageGalleryAdapter : BaseRecyclerViewAdapter<DealImageViewHolder> {

    private var imageList: ArrayList<String>
    /**
     * Stays "PREVIEW" unless the two-argument constructor supplies another type.
     */
    private var galleryType = "PREVIEW"

    constructor(imageList: ArrayList<String>) {
        this.imageList = imageList
    }

    constructor(imageList: ArrayList<String>, type: String) {
        this.imageList = imageList
        galleryType = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_gallery_cell, parent, false)
        return DealImageViewHolder(view, galleryType)
    }

    override fun getItemCount() = imageList.size

    override fun onBindViewHolder(holder: DealImageViewHolder, position: Int) {
        holder.bind(imageList[position])
    }
}
