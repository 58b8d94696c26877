/*
 * Configurable bottom-sheet dialog showing a title, subtitle, submit text, an optional close icon
 * and a list driven by a caller-supplied adapter. Callers chain the setters before the views
 * exist. onCreateView inflates the layout and caches its views, and onViewCreated then copies the
 * stored settings into them, so a setter called after that point has no visible effect. When the
 * dialog is shown, the sheet height is capped so it stays below the status bar plus a fixed top
 * gap. Cancelling the dialog, or tapping close or submit, runs the cancel callback.
 */
package nl.ralrilix.app.elements

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.base.fragments.BaseBottomSheetDialogFragment
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.onScrollToTopListener
import nl.ralrilix.app.extensions.setCaption
import nl.ralrilix.app.extensions.setCaptionUsingInvisible
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.modules.view.measurement.ViewMeasurement
import nl.ralrilix.calendarlibrary.extensions.px

/**
 * T is the adapter's view-holder type and U the element type of the list passed with it; the
 * fragment is itself the click listener for the close and submit views.
 */
class SDBottomSheetFragment<T : CustomViewHolder, U> : BaseBottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Title, subtitle and submit text may be null or empty; they are passed unchanged to the
     * caption extensions in onViewCreated.
     */
    var title: String? = ""
    var subtitle: String? = ""
    var submitButton: String? = ""
    /**
     * Offset handed to onScrollToTopListener; it is read only when shouldAlwaysShowDivider is
     * false.
     */
    var scrollOffsetFromTop: Int = 0
    private var showCloseButton = false
    private var showOtherContentView = false
    private var recyclerViewAdapter: BaseRecyclerViewAdapter<T>? = null
    /**
     * When false, the divider is made invisible whenever the scroll listener reports true and
     * visible when it reports false; when true, it keeps its layout visibility.
     */
    var shouldAlwaysShowDivider = true
    private var items = ArrayList<U>()
    private var isNestedScrollingEnabled = false
    /**
     * Called from onCancel and after close or submit taps; null means nothing runs.
     */
    private var didCancel: (() -> Unit)? = null

    private var tvTitle: TextView? = null
    private var tvSubtitle: TextView? = null
    private var vDivider: View? = null
    private var vOtherContent: View? = null
    private var tvSubmitButton: TextView? = null
    private var ivClose: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var header: LinearLayout? = null

    override fun getTheme() = R.style.CustomBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // setWhiteNavigationBar is annotated as needing O_MR1, and this guard makes that call
        // legal; older versions keep the theme's window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setWhiteNavigationBar(dialog)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialog)

        return inflater
            .inflate(R.layout.bottom_sheet_drawer_dialog, container, false).apply {
            tvTitle = findViewById(R.id.tv_title)
            tvSubtitle = findViewById(R.id.tv_subtitle)
            tvSubmitButton = findViewById(R.id.tv_submit_button)
            vDivider = findViewById(R.id.toolbar_divider)
            ivClose = findViewById(R.id.closeImage)
            recyclerView = findViewById(R.id.recyclerView)
            header = findViewById(R.id.ll_drawer_header)
            vOtherContent = findViewById(R.id.other_content)

            // Close and submit share onClick, which does not tell them apart.
            ivClose?.setOnClickListener(this@SDBottomSheetFragment)
            tvSubmitButton?.setOnClickListener(this@SDBottomSheetFragment)

            // Read in onCreateView rather than onViewCreated, so showOtherContent must be called
            // before the view is created.
            vOtherContent?.apply {
                if (showOtherContentView) this.visible() else this.gone()
            }

        }
    }

    fun collapseBottomSheet() = dismiss()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callDidCancel()
    }

    private fun callDidCancel() {
        didCancel?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Deferred to the show listener so that the recycler and header heights are read once the
        // dialog is showing, not while the views are still being created.
        dialog?.setOnShowListener {
            setupMaximumSheetHeight(it as BottomSheetDialog)
        }

        tvTitle?.setCaption(title)
        tvSubtitle?.setCaption(subtitle)
        tvSubmitButton?.setCaptionUsingInvisible(submitButton)

        if (showCloseButton) ivClose?.visible() else ivClose?.gone()

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = recyclerViewAdapter

            if (!shouldAlwaysShowDivider) {
                this.onScrollToTopListener(scrollOffsetFromTop) {
                    if (it) vDivider?.invisible() else vDivider?.visible()
                }
            }
        }

        recyclerView?.isNestedScrollingEnabled = isNestedScrollingEnabled
        // Each touch on the list stops ancestors from intercepting it, so the sheet's own drag
        // handling does not take over list scrolling.
        recyclerView?.setOnTouchListener(DisallowInterceptTouchListener)
    }

    /**
     * Like every setter below, this only stores the value and returns this for chaining; the value
     * takes effect only if set before the view is created.
     */
    fun setTitle(title: String?): SDBottomSheetFragment<T, U> {
        this.title = title

        return this
    }

    fun setSubtitle(subtitle: String?): SDBottomSheetFragment<T, U> {
        this.subtitle = subtitle

        return this
    }

    fun setSubmitButton(submitText: String?): SDBottomSheetFragment<T, U> {
        this.submitButton = submitText

        return this
    }

    fun showCloseButton(): SDBottomSheetFragment<T, U> {
        this.showCloseButton = true

        return this
    }

    fun showOtherContent(show: Boolean): SDBottomSheetFragment<T, U> {
        this.showOtherContentView = show

        return this
    }

    fun setShouldAlwaysShowDivider(shouldAlwaysShowDivider: Boolean): SDBottomSheetFragment<T, U> {
        this.shouldAlwaysShowDivider = shouldAlwaysShowDivider

        return this
    }

    fun setScrollOffsetFromTop(offset: Int): SDBottomSheetFragment<T, U> {
        this.scrollOffsetFromTop = offset

        return this
    }

    /**
     * The adapter is attached to the list in onViewCreated; null leaves the list without an
     * adapter.
     */
    fun setAdapter(adapter: BaseRecyclerViewAdapter<T>?, items: ArrayList<U>): SDBottomSheetFragment<T, U> {
        this.recyclerViewAdapter = adapter
        this.items = items

        return this
    }

    fun setOnCancelListener(callback: () -> Unit): SDBottomSheetFragment<T, U> {
        this.didCancel = callback

        return this
    }

    fun setNestedScrolling(enabled: Boolean): SDBottomSheetFragment<T, U> {
        this.isNestedScrollingEnabled = enabled

        return this
    }

    /**
     * Builds the window background from two layers: an empty layer over the whole window and a
     * white rectangle inset from the top by the display height, so white is drawn only past the
     * reported display area.
     */
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    private fun setWhiteNavigationBar(dialog: Dialog?) {
        dialog?.window?.apply {
            val metrics = DisplayMetrics()
            // If the window has no window manager or display, the method returns without changing
            // the background.
            windowManager?.defaultDisplay?.getMetrics(metrics) ?: return

            val dimDrawable = GradientDrawable()
            val navigationBarDrawable = GradientDrawable()

            navigationBarDrawable.shape = GradientDrawable.RECTANGLE
            navigationBarDrawable.setColor(Color.WHITE)

            val layers = arrayOf<Drawable>(dimDrawable, navigationBarDrawable)

            val windowBackground = LayerDrawable(layers)
            windowBackground.setLayerInsetTop(1, metrics.heightPixels)

            setBackgroundDrawable(windowBackground)
        }
    }

    /**
     * Both taps dismiss and then run the callback themselves, because dismiss does not go through
     * onCancel; the callback therefore runs once per tap.
     */
    override fun onClick(v: View?) {
        collapseBottomSheet()
        callDidCancel()
    }

    private fun setupMaximumSheetHeight(bottomSheetDialog: BottomSheetDialog) {
        // Only shrinks the sheet; content that fits keeps its own height. Example: window 2000 px,
        // gap 216 px and status bar 72 px give a maximum of 1712, so content measuring 1800 is cut
        // to 1712.
        if (getContentHeight() > getBottomSheetMaximumHeight()) {
            bottomSheetDialog.findViewById<LinearLayout>(R.id.bottom_sheet_layout)?.apply {
                layoutParams = layoutParams.apply {
                    height = getBottomSheetMaximumHeight()
                }
            }
        }
    }

    private fun getContentHeight(): Int {
        val rv = recyclerView
        val hd = header
        // 48 is added in raw pixels on top of the two view heights; if either view is missing the
        // content counts as 0, so no cap is applied.
        return if (rv != null && hd != null) rv.height + hd.height + 48 else 0
    }

    private fun getBottomSheetMaximumHeight(): Int {
        return getWindowHeight() - (maximumSpacingToTop.px + ViewMeasurement.statusBarHeight.px)
    }

    private fun getWindowHeight() : Int {
        // Requires the fragment's context to be an Activity; any other context makes the cast
        // throw.
        return DisplayMetrics().apply {
            ((context as Activity).windowManager.defaultDisplay).getMetrics(this)
        }.heightPixels
    }

    /**
     * Top gap kept above the sheet; it is converted with px before use.
     */
    private val maximumSpacingToTop = 72
}
