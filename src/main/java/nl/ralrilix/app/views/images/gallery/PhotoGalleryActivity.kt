/*
 * Shows a deal's company name and a vertical list of its images in full screen. Content arrives
 * through the static data field, which onCreate reads, so it must be assigned before the activity
 * is created, and only DealData produces output. onCreate styles the toolbar and wires the close
 * buttons first, then fills the title and list, then hands the toolbar and mainView to
 * adjustTopMarginBelowStatusBar. The close icon and the back FAB both finish the activity.
 */
package nl.ralrilix.app.views.images.gallery

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.extensions.asOneLine
import nl.ralrilix.app.extensions.dp
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.views.deals.details.adapters.DealImageGalleryAdapter

class PhotoGalleryActivity() : BaseActivity(R.layout.activity_photo_gallery), View.OnClickListener {
    /**
     * A companion field is shared by every instance and keeps its reference after the activity
     * finishes, until it is reassigned.
     */
    companion object {
        // Content shown by the gallery; only DealData is handled
        var data: Any? = null
    }

    private var mainView : ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeUIComponents()
        setData()
        // Runs after initializeUIComponents because mainView is only looked up there; called
        // earlier it would receive null.
        adjustTopMarginBelowStatusBar(
            findViewById(R.id.toolbar),
            mainView,
            10.dp
        )
    }

    private fun initializeUIComponents() {
        mainView = findViewById(R.id.photo_gallery_main_view_id)
        // getDimension returns pixels as a float and toInt truncates, so 16.8 px becomes 16.
        val defaultSpacing = resources.getDimension(R.dimen.default_spacing_1_0x).toInt()

        findViewById<AppCompatImageView>(R.id.toolbar_left_icon).visibility = View.GONE
        findViewById<LinearLayout>(R.id.toolbar_sub_frame)?.setPadding(defaultSpacing, 0 , defaultSpacing, defaultSpacing)
        findViewById<AppCompatTextView>(R.id.toolbar_header_title)?.asOneLine()
        findViewById<AppCompatTextView>(R.id.toolbar_header_title)?.run {
            layoutParams?.run {
                // The cast requires the title's parent to be a LinearLayout, otherwise it throws
                // ClassCastException. Only the start margin changes, and the other three are
                // copied back.
                val layoutParamsLinearLayout = layoutParams as LinearLayout.LayoutParams
                layoutParamsLinearLayout.setMargins(
                    this@PhotoGalleryActivity.resources.getDimension(R.dimen.default_spacing_1_0x).toInt(),
                    layoutParamsLinearLayout.topMargin,
                    layoutParamsLinearLayout.rightMargin,
                    layoutParamsLinearLayout.bottomMargin
                )
                this@PhotoGalleryActivity.findViewById<AppCompatTextView>(R.id.toolbar_header_title)?.setLayoutParams(layoutParams)
                this@PhotoGalleryActivity.findViewById<AppCompatTextView>(R.id.toolbar_header_title)?.gravity = Gravity.START
            }
        }
        findViewById<AppCompatImageView>(R.id.iv_close_button)?.setVisibility(View.VISIBLE)
        // The theme-aware getColor overload exists from API 23, so API 21 and 22 use the older
        // call. Below 21 the status bar color is left untouched, since statusBarColor only exists
        // from 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.statusBarColor = resources.getColor(R.color.white, theme)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window?.statusBarColor = resources.getColor(R.color.white)
        }
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        findViewById<AppCompatImageView>(R.id.iv_close_button)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fab_back_button)?.setOnClickListener(this)
    }

    private fun setData(){
        // Null data, or any type other than DealData, leaves the layout's default title and an
        // empty list.
        data?.let {
            if(it is DealData) {
                setTitle(it.attributes.companyName)
                loadImages(it.attributes.images)
            }
        }
    }

    private fun setTitle(title : String?) {
        // A null company name keeps whatever title the layout already shows.
        title?.let {
            findViewById<AppCompatTextView>(R.id.toolbar_header_title)?.text = title
        }
    }

    private fun loadImages(urlList : ArrayList<String>?) {
        // With a null list no adapter is attached and the RecyclerView stays empty.
        // LinearLayoutManager scrolls vertically by default.
        urlList?.let {
            findViewById<RecyclerView>(R.id.image_gallery_list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.image_gallery_list).adapter = DealImageGalleryAdapter(urlList, GalleryType.MAIN_GALLERY)
        }
    }

    override fun onClick(view: View?) {
        view?.run {
            // Clicks from any other view are ignored.
            when(id) {
                R.id.fab_back_button, R.id.iv_close_button -> {
                    finish()
                }
            }
        }
    }
}
