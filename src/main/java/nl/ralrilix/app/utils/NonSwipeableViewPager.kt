/*
 * A ViewPager that ignores every touch, so pages change only from code, and whose private scroller
 * is swapped by reflection for one with a decelerating 350 ms scroll. Both constructors install it
 * right after super; if that fails, the stack trace is printed and the default scroller remains.
 */
package nl.ralrilix.app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        setCustomScroller()
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        setCustomScroller()
    }

    private fun setCustomScroller() {
        try {
            // Depends on the ViewPager library keeping a field named mScroller; if it does not,
            // the exception lands in the catch below.
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(this, CustomViewPagerScroller(context))
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Return false to disable swiping
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Return false to disable swiping
        return false
    }

    class CustomViewPagerScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

        /**
         * The lower the duration value, the faster the scroller moves
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The duration passed in is ignored, so every scroll this scroller starts lasts 350
            // ms.
            super.startScroll(startX, startY, dx, dy, 350)
        }

    }

}
