package nl.ralrilix.app.extensions

import com.google.android.material.bottomsheet.BottomSheetBehavior

// check if bottom sheet behavior is half expand or not
fun BottomSheetBehavior<*>?.isHalfExpanded(): Boolean {
    // A null behavior is never reported as half expanded or collapsed.
    return this != null && this.state == BottomSheetBehavior.STATE_HALF_EXPANDED
}

// check if bottom sheet behavior is collapse or not
fun BottomSheetBehavior<*>?.isCollapsed(): Boolean {
    return this != null && this.state == BottomSheetBehavior.STATE_COLLAPSED
}
