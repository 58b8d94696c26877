/*
 * Loads three bundled typefaces from font resources through applicationGlobalContext, each only
 * when first read, then keeps it for later reads.
 */
package nl.ralrilix.app.modules.font.handler

import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import kotlin.LazyThreadSafetyMode

import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList

object FontHandler : FunctionList {

    /**
     * PUBLICATION mode lets threads that race each run the loader, but only the first result is
     * stored and shared.
     */
    val PROXIMA_SOFT_BOLD: Typeface? by lazy (LazyThreadSafetyMode.PUBLICATION) {
        ResourcesCompat.getFont(applicationGlobalContext, R.font.proxima_soft_bold)
    }

    val PROXIMA_SOFT_MEDIUM: Typeface? by lazy (LazyThreadSafetyMode.PUBLICATION) {
        ResourcesCompat.getFont(applicationGlobalContext, R.font.proxima_soft_medium)
    }

    val PROXIMA_SOFT_REGULAR: Typeface? by lazy (LazyThreadSafetyMode.PUBLICATION) {
        ResourcesCompat.getFont(applicationGlobalContext, R.font.proxima_soft_regular)
    }
}
