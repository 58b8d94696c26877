/*
 * Holds two slide animations that are loaded from resources once and then shared by every caller.
 */
package nl.ralrilix.app.modules.animation

import android.view.animation.AnimationUtils
import kotlin.LazyThreadSafetyMode
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList

/**
 * helper providing shared slide animations
 */
object Animation : FunctionList {

    /**
     * With PUBLICATION, concurrent first reads may each run the loader, but every reader gets the
     * first stored instance.
     */
    val slideUp: android.view.animation.Animation by lazy(LazyThreadSafetyMode.PUBLICATION) {
        AnimationUtils.loadAnimation(applicationGlobalContext, R.anim.view_slide_up_fast)
    }

    val slideDown: android.view.animation.Animation by lazy(LazyThreadSafetyMode.PUBLICATION) {
        AnimationUtils.loadAnimation(applicationGlobalContext, R.anim.view_slide_down_fast)
    }
}
