/*
 * Shows a theme page with a wallpaper image sized to a share of the screen height, and a bottom
 * sheet listing the entry held in the static inspirationData. onCreate hands everything to
 * initialUIComponents. It binds the views, places the back button and toolbar below the status
 * bar, computes both heights, sizes the image, and builds the sheet behaviour. The sheet's show
 * and hide callbacks swap the top header and back button and tell the adapter to hide or show its
 * title. inspirationData must be set before the activity is created; when it is null, no image
 * loads and no list is built.
 */
package nl.ralrilix.app.views.themepage

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.elements.SDBottomSheetBehaviour
import nl.ralrilix.app.elements.SheetStateCallback
import nl.ralrilix.app.extensions.asOneLine
import nl.ralrilix.app.extensions.getDp
import nl.ralrilix.app.extensions.getPxToDp
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.setAnimationListener
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.interfaces.CustomAnimatorListener
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.view_modules.navigator.search.ThemePageDrawerAdapter
import android.view.animation.Animation

class ThemePageActivity : BaseActivity(R.layout.activity_theme_page), View.OnClickListener {


    private var themePageWallPaper: ImageView? = null
    private var toolbarLeftIcon: ImageView? = null
    private var bottomSheetLayout: LinearLayout? = null
    private var mainFrame: ConstraintLayout? = null
    private var toolbarHeaderTitle: TextView? = null
    /**
     * Both heights are in dp and pass through getDp where they are applied. They stay 0 until
     * calculateBottomSheetAndImageHeight runs.
     */
    private var themeImageHeight: Int = 0
    private var themeBottomSheetHeight: Int = 0
    private var toolbarSubFrame: LinearLayout? = null
    private var bottomSheetBehavior: SDBottomSheetBehaviour? = null
    private var backButton: FloatingActionButton? = null
    private var topHeader: LinearLayoutCompat? = null
    private var adapter: ThemePageDrawerAdapter? = null


    companion object {
        /**
         * Shared by every instance, with no reset in this class. It is read while the views are
         * set up, so later changes do not reach a page already built.
         */
        var inspirationData: InspirationData? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialUIComponents()
    }

    private fun setupNavigationBar() {
        toolbarLeftIcon?.run {
            setImageResource(R.drawable.ic_arrow_left)
            visible()
            setOnClickListener(this@ThemePageActivity)
        }

        toolbarHeaderTitle?.run {
            asOneLine()
            text = inspirationData?.attributes?.summary?.title
        }

        mainFrame?.let { frame ->

            with(ConstraintSet()) {
                // clone copies the frame's current constraints, so the set starts from the
                // existing layout and only the back button's constraints are rewired before
                // applyTo commits them.
                clone(frame)
                backButton?.run {
                    val margin = resources.getDimension(R.dimen.default_spacing_1_0x).toInt()
                    connect(id, ConstraintSet.LEFT, frame.id, ConstraintSet.LEFT, margin)
                    connect(id, ConstraintSet.START, frame.id, ConstraintSet.START, margin)
                    // The top edge is offset by the status bar spacing so the floating button sits
                    // below the status bar instead of under it.
                    connect(
                        id, ConstraintSet.TOP, frame.id,
                        ConstraintSet.TOP, viewMeasurement.statusBarOffsetDefaultSpacing_1_0
                    )
                    constrainDefaultHeight(id, id)
                    applyTo(frame)
                    setOnClickListener(this@ThemePageActivity)
                }
            }

        }

        toolbarSubFrame?.run {
            // Only the top padding changes, to clear the status bar; left, right and bottom keep
            // their current values.
            setPadding(
                paddingLeft,
                viewMeasurement.statusBarOffsetDefaultSpacing_1_0, paddingRight,
                paddingBottom
            )
        }
    }

    private fun initialUIComponents() {
        backButton = findViewById(R.id.back_button)
        bottomSheetLayout = findViewById(R.id.bottom_sheet_layout)
        topHeader = findViewById(R.id.top_info)
        themePageWallPaper = findViewById(R.id.theme_image)
        toolbarLeftIcon = findViewById(R.id.left_icon)
        toolbarHeaderTitle = findViewById(R.id.toolbar_title)
        toolbarSubFrame = findViewById(R.id.toolbar_subframe)
        mainFrame = findViewById(R.id.main_frame)
        backButton?.setOnClickListener(this)
        topHeader?.setOnClickListener(this)
        setupNavigationBar()
        // This must run before the image is sized and the sheet is built, because both read the
        // heights it sets.
        calculateBottomSheetAndImageHeight()
        themePageWallPaper?.run {
            visible()
            layoutParams?.run {
                height = getDp(themeImageHeight)
            }
            requestLayout()
            inspirationData?.let {
                loadImage(it.attributes.image, this)
            }

        }
        bottomSheetLayout?.run {


            // The peek height is the part of the sheet visible while collapsed. It comes from
            // themeBottomSheetHeight, converted with getDp.
            bottomSheetBehavior = SDBottomSheetBehaviour.Builder()
                .setContainer(this)
                .setPeekHeight(getDp(themeBottomSheetHeight))
                .setListener(object : SheetStateCallback {
                    // On expansion the header slides down. At the start of that animation the
                    // adapter title is hidden, the header shown and the back button removed.
                    override fun show() {
                        topHeader?.run {
                            startAnimation(animator.slideDown)
                            setAnimationListener(object : CustomAnimatorListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    adapter?.hideTitle()
                                    topHeader?.visible()
                                    backButton?.gone()

                                }
                            })
                        }
                    }

                    // On collapse the header leaves at the start of the slide-up, but the back
                    // button returns only when the animation ends.
                    override fun hide() {
                        topHeader?.run {
                            startAnimation(animator.slideUp)
                            setAnimationListener(object : CustomAnimatorListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    topHeader?.gone()
                                    adapter?.showTitle()
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    backButton?.visible()
                                }
                            })
                        }
                    }
                })
                .build()
            // The sheet opens collapsed, so at first only the peek height shows above the
            // wallpaper.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            inspirationData?.let {
                if(it !=null){
                    // The list holds exactly one item. A deal tap shows the loading state, and the
                    // completion lambda passed to launchDealDetailView hides it again.
                    adapter = ThemePageDrawerAdapter(arrayListOf(it),{ dealData ->
                        showLoading()
                        launchDealDetailView(dealData, this@ThemePageActivity) {
                            hideLoading()
                        }
                    })
                    findViewById<RecyclerView>(R.id.bm_recycler_view)?.run {
                        layoutManager = LinearLayoutManager(this@ThemePageActivity, RecyclerView.VERTICAL, false)
                        itemAnimator = DefaultItemAnimator()
                        isNestedScrollingEnabled = true
                        // Qualified with the activity because inside run on the RecyclerView, a
                        // bare adapter would name the RecyclerView's own property.
                        adapter = this@ThemePageActivity.adapter
                        scrollToPosition(0)
                    }
                }

            }

        }
    }

    /**
     * Uses integer maths in dp. If getPxToDp gives 800, baseHeight is 8 and the image gets 520
     * plus the status bar height. The sheet gets 800 - 480 = 320, about 40 percent. Division
     * truncates, so heights not divisible by 100 lose the remainder.
     */
    private fun calculateBottomSheetAndImageHeight() {
        val metrics = DisplayMetrics().apply {
            // If windowManager is null, the metrics keep their default zero height.
            windowManager?.defaultDisplay?.getMetrics(this)
        }
        val pxValueToDp = metrics.heightPixels.getPxToDp()
        val baseHeight = pxValueToDp.div(100)
        themeImageHeight = baseHeight.times(65) + viewMeasurement.statusBarHeight
        themeBottomSheetHeight = pxValueToDp - baseHeight.times(60)

    }

    override fun onClick(view: View?) {
        view?.let {
            // Both the back button and the toolbar arrow close the activity. A click from any
            // other view, such as the top header, matches no branch and does nothing.
            when (it.id) {
                backButton?.id ->
                    finish()
                toolbarLeftIcon?.id ->
                    finish()
            }
        }
    }
}
