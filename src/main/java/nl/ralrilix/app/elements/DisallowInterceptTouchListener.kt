/*
 * Stops ancestors from intercepting the gesture, passes each event to the view's own handler, and
 * always reports it consumed.
 */
package nl.ralrilix.app.elements

import android.view.MotionEvent
import android.view.View

internal object DisallowInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view?.parent?.requestDisallowInterceptTouchEvent(true)
        view?.onTouchEvent(event)
        return true
    }
}
