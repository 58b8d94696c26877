/*
 * Converts Ints between dp and px. Px to dp divides by the system density and truncates, so 7 px
 * at density 2.0 gives 3.
 */
package nl.ralrilix.app.extensions

import android.content.res.Resources
import nl.ralrilix.calendarlibrary.extensions.px

/** Converting dp to px */
@get:JvmName("dp")
val Int.dp: Int
    get() = px

fun Int.getDp(): Int = dp

@JvmName("getDpOf")
fun getDp(dp: Int): Int = dp.dp

/** Converting px to dp */
fun Int.getPxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

@JvmName("getPxToDpOf")
fun getPxToDp(px: Int): Int = px.getPxToDp()
