/*
 * Detects the keyboard opening and closing for an activity's window. On construction it registers
 * a global layout listener on the decor view (API 19 and later). The listener measures the gap
 * between the root height and the visible frame, keeps the first gap as a baseline, and calls the
 * callback only when the open state flips.
 */
package nl.ralrilix.app.utils

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.extensions.getPxToDp

class KeyboardUtil(activity: Activity, callback: (Int) -> Unit) :
    FunctionList {

    val callback: (Int) -> Unit
    var isOpen = false
    private var activity: Activity = Activity()
    private var decorView: View? = null
    /**
     * The value -1 marks that no baseline has been recorded yet.
     */
    var initialDiffDp = -1f

    init {
        this.callback = callback
        this.activity = activity
        decorView = activity.window.decorView
        decorView?.let { decorView ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.viewTreeObserver.addOnGlobalLayoutListener {
                    val visibleFrame = Rect()
                    decorView.getWindowVisibleDisplayFrame(visibleFrame)
                    val heightDecorView = decorView.rootView.height.toFloat()
                    val diff = heightDecorView - getPxToDp(visibleFrame.bottom - visibleFrame.top)
                    //check it once if on create keyborad is open, manage according to that..
                    if (initialDiffDp == -1f) {
                        initialDiffDp = diff
                    }
                    // The keyboard counts as open only when the gap grows by more than 100. With a
                    // baseline of 50, a gap of 400 gives 350 and reports OPENED once; a later gap
                    // of 60 reports CLOSED.
                    if (diff - initialDiffDp > 100) {
                        if (!isOpen) {
                            isOpen = true
                            callback.invoke(KeyboardChangeType.OPENED)
                        }
                    } else if (isOpen) {
                        isOpen = false
                        callback.invoke(KeyboardChangeType.CLOSED)
                    }
                }
            }
        }
    }
}
