/*
 * Configures a Material bottom sheet around a container view and wraps the resulting
 * BottomSheetBehavior. Builder setters only store values; build reads the container's header,
 * title and list views, applies peek height, state and fit-to-contents, and installs a slide/state
 * callback and a header tap handler. During slides, topAnimationBehaviour compares the offset
 * against a threshold and uses the shared topMenuShown flag so the listener's show and hide fire
 * once per crossing. Drags that start while the list is scrolled away from its top are pushed back
 * to expanded.
 */
package nl.ralrilix.app.elements

import android.view.View
import android.view.View.OnClickListener
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.extensions.dpToPx
import nl.ralrilix.app.extensions.isCollapsed
import nl.ralrilix.app.extensions.isHalfExpanded
import nl.ralrilix.app.extensions.setCaption

/**
 * Holds the BottomSheetBehavior set up by Builder.build; setContainer must be called before build,
 * or get, state and setExpandedOffset throw because sdBottomSheet stays uninitialized.
 */
class SDBottomSheetBehaviour {
    lateinit var sdBottomSheet: BottomSheetBehavior<*>
    var builder: Builder? = null

    fun get(): BottomSheetBehavior<*> {
        return sdBottomSheet
    }

    fun setBottomSheetBehavior(behavior: BottomSheetBehavior<*>) {
        sdBottomSheet = behavior
    }

    /**
     * Reads and writes go straight to the wrapped behaviour, so the sheet's live state is returned
     * rather than the Builder's initial value.
     */
    var state: Int
        get() = get().state
        set(state) {
            get()?.state = state
        }

    fun setExpandedOffset(expandedOffset: Int) {
        get()?.setExpandedOffset(expandedOffset)
    }

    class Builder : FunctionList {
        private var container: View? = null
        private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
        private var listener: SheetStateCallback? = null
        private var drawerTitle: TextView? = null
        private var title = ""
        private var headerClickListener: OnClickListener? = null
        /**
         * -1 means no explicit peek height, so build derives one from the header instead.
         */
        private var peekHeight = -1
        private var expandedRatio = 0f
        private var expandedOffset = 0
        private var state = BottomSheetBehavior.STATE_COLLAPSED
        private var header: ConstraintLayout? = null
        /**
         * True once listener.show has run and stays so until hide runs; it keeps repeated slide
         * events from calling show or hide again.
         */
        private var topMenuShown = false
        private var recyclerView: RecyclerView? = null

        /**
         * Views are looked up by id inside the container; any id not found leaves its field null,
         * and build skips the steps that need it.
         */
        fun setContainer(container: View): Builder {
            this.container = container
            drawerTitle = this.container?.findViewById<TextView>(R.id.drawer_header_title)
            recyclerView = this.container?.findViewById<RecyclerView>(R.id.bm_recycler_view)
            header = this.container?.findViewById<ConstraintLayout>(R.id.header_main_view)
            return this
        }


        fun setListener(listener: SheetStateCallback?): Builder {
            this.listener = listener
            return this
        }

        fun setHeaderOnClickListener(listener: OnClickListener?): Builder {
            headerClickListener = listener
            return this
        }

        fun setTitle(title: String?): Builder {
            // A null title is stored as an empty string, so setCaption always receives a non-null
            // value.
            this.title = title.orEmpty()
            return this
        }

        fun setExpandedRatio(expandedRatio: Float): Builder {
            this.expandedRatio = expandedRatio
            return this
        }

        fun setPeekHeight(peekHeight: Int): Builder {
            this.peekHeight = peekHeight
            return this
        }

        fun setExpandedOffset(expandedOffset: Int): Builder {
            this.expandedOffset = expandedOffset
            return this
        }

        fun setState(state: Int): Builder {
            this.state = state
            return this
        }

        fun build(): SDBottomSheetBehaviour {
            val behaviour = SDBottomSheetBehaviour()
            if (container != null) {
                // The library's from throws if the container's layout params are not
                // CoordinatorLayout params or carry no BottomSheetBehavior.
                bottomSheetBehavior = BottomSheetBehavior.from(container!!)
                if (drawerTitle != null) {
                    drawerTitle!!.setCaption(title)
                }
                if (bottomSheetBehavior != null) {
                    val sheetBehaviour = bottomSheetBehavior!!
                    // With no explicit value the peek height is 96 dp converted through the
                    // header's dpToPx; if there is no header either, the behaviour keeps its own
                    // peek height.
                    if (peekHeight == -1) {
                        if (header != null) {
                            sheetBehaviour.peekHeight = header!!.dpToPx(96)
                        }
                    } else {
                        sheetBehaviour.peekHeight = peekHeight
                    }
                    sheetBehaviour.isFitToContents = true
                    sheetBehaviour.isGestureInsetBottomIgnored = true
                    sheetBehaviour.state = state

                    sheetBehaviour.addBottomSheetCallback(object : BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Dragging while the list is scrolled down keeps the sheet expanded
                            if (newState == BottomSheetBehavior.STATE_DRAGGING && !isRecyclerViewAtTop()) {
                                sheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // While the finger is down the top menu needs offset 0.95; while
                            // settling, 0.9 suffices. A release at 0.92 shows the menu once the
                            // state leaves dragging.
                            if (sheetBehaviour.state == BottomSheetBehavior.STATE_DRAGGING) {
                                topAnimationBehaviour(slideOffset, 0.95f)
                            } else {
                                topAnimationBehaviour(slideOffset, 0.9f)
                            }
                        }
                    })

                    // A supplied listener replaces the default tap handling entirely, so taps no
                    // longer expand the sheet.
                    if (headerClickListener != null) {
                        header?.setOnClickListener(headerClickListener)
                    } else {
                        header?.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                // Taps expand only from collapsed or half-expanded; in other
                                // states the tap is ignored.
                                if (sheetBehaviour.isCollapsed() || sheetBehaviour.isHalfExpanded()) {
                                    sheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }
                        })
                    }
                    // The wrapper receives the behaviour only here, after every callback and
                    // setting is attached.
                    behaviour.setBottomSheetBehavior(sheetBehaviour)
                }
            }
            return behaviour
        }

        /**
         * Example with threshold 0.95 and offsets 0.8, 0.96, 0.97, 0.85: show runs at 0.96,
         * nothing happens at 0.97, and hide runs at 0.85.
         */
        internal fun topAnimationBehaviour(slideOffset: Float, threshold: Float) {
            if (!topMenuShown && slideOffset >= threshold) {
                listener?.show()
                adjustHeaderBottomMargin(viewMeasurement.statusBarOffsetWith_16)
                topMenuShown = true
            } else if (topMenuShown && slideOffset < threshold) {
                listener?.hide()
                adjustHeaderBottomMargin(0)
                topMenuShown = false
            }
        }

        /**
         * With no list found this returns false, so every drag is forced back to expanded; an
         * empty list counts as being at the top.
         */
        internal fun isRecyclerViewAtTop(): Boolean {
            if (recyclerView == null) {
                return false
            }
            if (recyclerView!!.childCount == 0) {
                return true
            }
            // Being at the top is judged by whether the first attached child's top edge is at 0.
            return recyclerView!!.getChildAt(0).top == 0
        }

        /**
         * The header must sit in a LinearLayout, since its layout params are cast to
         * LinearLayout.LayoutParams. Without a header nothing is adjusted.
         */
        private fun adjustHeaderBottomMargin(offset: Int) {
            val layoutParams = header?.layoutParams as? LinearLayout.LayoutParams ?: return
            // setMargins also sets left, top and right to 0, overwriting whatever the layout
            // defined.
            layoutParams.setMargins(0, 0, 0, offset)
            // Assigning the params back makes the header request a new layout so the margin change
            // shows.
            header?.layoutParams = layoutParams
        }

    }
}
