/*
 * Extends ScrollView only to report zero top fading-edge strength, so that when fading edges are
 * enabled only the bottom edge fades.
 */
package nl.ralrilix.app.ui_components

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ScrollViewBottomFade:ScrollView {
    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
    }

    constructor(context: Context,
                attributeSet: AttributeSet,
                defStyle: Int
    ) : super(context,
        attributeSet, defStyle
    )

    /**
     * Zero strength means no top fade is drawn.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return 0.0f
    }
}
