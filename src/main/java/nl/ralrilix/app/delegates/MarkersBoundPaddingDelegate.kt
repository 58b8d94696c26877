package nl.ralrilix.app.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import nl.ralrilix.app.extensions.getDp

class MarkersBoundPaddingDelegate: ReadWriteProperty<Any?, Int> {

    private var markerBound = 0

    /**
     * Reads return the padding from the last write, not the written state; 0 before any write.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>) = markerBound

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        // State 2 gets the larger padding, every other state the smaller one
        markerBound = when (value) {
            2    -> getDp(100)
            else -> getDp(32)
        }
    }
}
