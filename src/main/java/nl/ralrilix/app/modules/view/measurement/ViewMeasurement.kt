/*
 * Caches the status bar height in pixels, which is 0 when the platform dimension is absent, along
 * with two offsets added to it, each computed lazily on first read.
 */
package nl.ralrilix.app.modules.view.measurement

import kotlin.LazyThreadSafetyMode.PUBLICATION

import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application

object ViewMeasurement {
    val statusBarHeight: Int by lazy(PUBLICATION) { calculateStatusBarHeight() }
    val statusBarOffsetWith_16: Int by lazy(PUBLICATION) { statusBarHeight + 16 }
    /**
     * getDimension gives float pixels, so the sum is truncated, e.g. 63 + 24.5 becomes 87.
     */
    val statusBarOffsetDefaultSpacing_1_0: Int by lazy(PUBLICATION) { (statusBarHeight + Application.appContext.applicationContext.resources.getDimension(R.dimen.default_spacing_1_0x)).toInt() }

    private fun calculateStatusBarHeight(): Int {
        var result = 0
        val resourceId = Application.appContext.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = Application.appContext.applicationContext.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
