/*
 * Restricts an info drawer action to three string targets, external, call-number and
 * message-create, which lint checks and which are dropped after compilation.
 */
package nl.ralrilix.app.views.booking.chatoverview

import androidx.annotation.StringDef

@StringDef(
    InfoDrawerTarget.EXTERNAL, InfoDrawerTarget.CALL_NUMBER, InfoDrawerTarget.CREATE_MESSAGE
)
@Retention(AnnotationRetention.SOURCE)
annotation class InfoDrawerTarget {
    companion object {
        const val CALL_NUMBER = "call-number"
        const val EXTERNAL = "external"
        const val CREATE_MESSAGE = "message-create"
    }
}
