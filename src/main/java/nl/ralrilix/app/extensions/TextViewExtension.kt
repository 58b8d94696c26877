package nl.ralrilix.app.extensions

import android.graphics.Rect
import android.view.View

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.isPartiallyVisible(scrollBound: Rect): Boolean {
    if (this == null) return false
    // A view fully clipped, or shorter in view than its height, counts as partial. scrollBound is
    // overwritten with the visible rect.
    return !this.getLocalVisibleRect(scrollBound) || scrollBound.height() < this.height
}

fun View?.isFullyVisible(scrollBound: Rect): Boolean {
    if (this == null) return false
    // A null view reports false here too, not true.
    return !isPartiallyVisible(scrollBound)
}

fun View?.isVisible(): Boolean {
    if (this != null && visibility == View.VISIBLE) return true
    return false
}

fun View?.isGone(): Boolean {
    if (this != null && visibility == View.GONE) return true
    return false
}
