/*
 * Converts whole dp values to pixels using the context's display metrics.
 */
package nl.ralrilix.app.utils

import android.content.Context
import android.util.TypedValue

class ModifyView {
    companion object {
        fun dpToPx(context:Context, dp:Int): Int {
            val resources = context.resources;
            // Scales by density, then truncates: 7 dp at density 1.5 gives 10.5, which becomes 10.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,dp.toFloat(),
                resources.getDisplayMetrics()
            ).toInt();
        }
    }
}
