/*
 * Null-tolerant RecyclerView helpers for touch, scrolling, top detection and adapter index checks.
 */
package nl.ralrilix.app.extensions

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView?.disableTouchInterceptor() {
    // The listener never intercepts and ignores every event.
    this?.addOnItemTouchListener(object: RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent){}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean){}
    })
}

fun <T> RecyclerView?.scrollToBottom(item: ArrayList<T>) {
    this?.smoothScrollToPosition(item.size - 1)
}

fun RecyclerView?.onScrollToTopListener(offsetFromTop: Int = 0, reachTop: ((Boolean) -> Unit)) {
    // Offset counts dy from zero at registration; after scrolling down 300 and up 250 it is 50, so
    // with offsetFromTop 0 reachTop gets false.
    var overallScrollOffset = 0
    this?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            overallScrollOffset += dy
            reachTop(overallScrollOffset <= offsetFromTop)
        }
    })
}

/**
 * With itemCount 3, indices 0 to 2 are valid and 3 is not.
 */
fun RecyclerView.Adapter<*>.isValidIndex(index: Int): Boolean = index in 0 until itemCount
