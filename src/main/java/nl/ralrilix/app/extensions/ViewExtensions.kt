/*
 * Null-safe View helpers: each does nothing, or returns false or null, on a null receiver. They
 * set visibility, test visibility against a scroll rectangle, tint backgrounds, gather photo
 * gallery child views, and attach focus, animation and multi-tap listeners that forward to
 * callbacks.
 */
package nl.ralrilix.app.extensions

import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import nl.ralrilix.app.R
import nl.ralrilix.app.interfaces.CustomAnimatorListener
import nl.ralrilix.app.models.photo.PhotoUIGalleryComponents

fun View?.visible() {
    this?.apply {
        visibility = View.VISIBLE
    }
}

  fun View?.gone() {
    this?.apply {
        visibility = View.GONE
    }
}

 fun View?.invisible() {
    this?.apply {
        visibility = View.INVISIBLE
    }
}

 fun View?.getPhotoUIComponent(): PhotoUIGalleryComponents? {
    this?.apply {
        val imageView = findViewById<ImageView>(R.id.photo_image_view)
        val blurLayout = findViewById<FrameLayout>(R.id.blur_layout)
        val photoCountTextView = findViewById<TextView>(R.id.photo_count_text_view)
        return PhotoUIGalleryComponents(imageView, blurLayout, photoCountTextView)
    }
    return null
}

 /**
  * True when getLocalVisibleRect finds nothing on-screen or the visible part is shorter than the
  * view, e.g. 120 of 200 pixels.
  */
 fun View?.isPartiallyVisible(scrollBound: Rect) =
        this != null && (!getLocalVisibleRect(scrollBound) || scrollBound.height() < height)

  /**
   * Null gives false, as does any view that is partly hidden.
   */
  fun View?.isFullyVisible(scrollBound: Rect) =
        this?.run { isPartiallyVisible(scrollBound).not() } ?: false

  fun View?.isVisible() =
        this != null && visibility == View.VISIBLE

  fun View?.isGone() =
    this != null && visibility == View.GONE

  fun View?.setBackgoundTintList(color: Int) {
    this?.apply {
        // API 21 and below use ViewCompat; newer versions set the property directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
        } else {
            backgroundTintList = ColorStateList.valueOf(color)
        }
    }
}

  /**
   * Replaces any focus listener; fires only on gaining focus, always with true.
   */
  fun View?.hasFocus(callback: (Boolean) -> Unit) {
    this?.setOnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            callback(hasFocus)
        }
    }
}

  /**
   * Does nothing unless an Animation is already set on the view.
   */
  fun View?.setAnimationListener(callback: CustomAnimatorListener) {
    this?.animation?.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
            callback.onAnimationRepeat(animation)
        }

        override fun onAnimationEnd(animation: Animation?) {
            callback.onAnimationEnd(animation)
        }

        override fun onAnimationStart(animation: Animation?) {
            callback.onAnimationStart(animation)
        }
    })
}

  /**
   * The counter, one per call, counts ACTION_DOWN with no time limit: with 2 required, presses 2
   * and 4 fire the callback and reset it.
   */
  fun View?.addTabGestureRecognizer(numberOfTapsRequired: Int, callback: () -> Unit) {
    var counter = 0
    this?.setOnTouchListener { view, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            counter++
            if (counter == numberOfTapsRequired) {
                callback()
                counter = 0
            }
        }
        // Returning true consumes every touch event.
        true
    }
}
