/*
 * String constants that tell the room/people pairing step whether the last click raised or lowered
 * a count.
 */
package nl.ralrilix.app.views.fragments.people_room_module

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(ConfigChangeType.PLUS, ConfigChangeType.MINUS)
annotation class ConfigChangeType {
    companion object {
        const val PLUS: String = "plus"
        const val MINUS: String = "minus"
    }
}
