/*
 * A ViewPager adapter that shows one page per deal image, inflating each page from a layout and
 * loading the image at its position in the deal's list. Pages are added to the container when
 * instantiated and removed when destroyed, and the page view itself is the key object the pager
 * matches against. Tapping any page opens the photo gallery for the whole deal.
 */
package nl.ralrilix.app.views.deals.details.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.adapters.BasePagerAdapter
import nl.ralrilix.app.models.deal.dealModel.DealData

class ImagePreviewAdapter(activity: BaseActivity, private val dealData: DealData) : BasePagerAdapter(), View.OnClickListener {

    private var layoutInflater: LayoutInflater

    init {
        layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun isViewFromObject(view: View, targetObject: Any): Boolean {
        // The key is the page view returned by instantiateItem, so it is cast to that layout's
        // root type.
        return view == targetObject as ConstraintLayout
    }

    override fun getCount(): Int {
        return dealData.attributes.images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = layoutInflater.inflate(R.layout.element_images, container, false)
        val imageView = view.findViewById<ImageView>(R.id.gallery_image)
        view.setOnClickListener(this)
        val imageUrl = dealData.attributes.images[position]
        loadImage(imageUrl, imageView)

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, targetObject: Any) {
        container.removeView(targetObject as ConstraintLayout)
    }

    override fun onClick(v: View) {
        launchPhotoGallery(dealData)
    }
}
