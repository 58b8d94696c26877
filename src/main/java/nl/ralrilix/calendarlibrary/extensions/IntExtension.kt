package nl.ralrilix.calendarlibrary.extensions

import android.content.res.Resources

/** Converting dp to px */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Changing an Integer to Euro
 *
 * @receiver Integer
 *
 * @return converted Int to a Double
 * */
fun Int?.toEuro() : Double {
    // The value is read as cents, so 1999 gives 19.99. null gives 0.0.
    return if (this == null) 0.0
    else this / 100.0
}
