/*
 * Defines an IntDef annotation that limits annotated ints to CLOSED (0) or OPENED (1), the values
 * KeyboardUtil passes to its callback.
 */
package nl.ralrilix.app.utils

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@IntDef(KeyboardChangeType.OPENED, KeyboardChangeType.CLOSED)
annotation class KeyboardChangeType {
    companion object {

        const val CLOSED = 0
        const val OPENED = 1
    }
}
