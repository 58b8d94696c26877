/*
 * Null-safe ViewGroup helpers converting dp to pixels with ModifyView.dpToPx, either returning the
 * value or applying it as a top or bottom margin.
 */
package nl.ralrilix.app.extensions

import android.view.ViewGroup
import nl.ralrilix.app.utils.ModifyView

fun ViewGroup?.marginTop(dp: Int) {
    this?.apply {
        val topMargin = ModifyView.dpToPx(this.context, dp)
        // Nothing changes unless the layout params support margins.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            (layoutParams as  ViewGroup.MarginLayoutParams).topMargin = topMargin
            requestLayout()
        }
    }
}

  fun ViewGroup?.marginBottom(dp: Int) {
    this?.apply {
        val bottomMargin = ModifyView.dpToPx(this.context, dp)
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            (layoutParams as  ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
            requestLayout()
        }
    }
}

  fun ViewGroup?.dpToPx(dp: Int): Int {
    this?.apply {
        return ModifyView.dpToPx(context, dp)
    }
    // A null receiver yields 0.
    return 0
}
