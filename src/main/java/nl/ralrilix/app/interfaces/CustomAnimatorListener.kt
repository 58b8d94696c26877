/*
 * Animation start, end and repeat hooks with empty defaults; setAnimationListener forwards to
 * them.
 */
package nl.ralrilix.app.interfaces

import android.view.animation.Animation

interface CustomAnimatorListener {

    fun onAnimationStart(animation: Animation?) {}

    fun onAnimationEnd(animation: Animation?) {}

    fun onAnimationRepeat(animation: Animation?) {}
}
