/*
 * String constants that tag which count, people or rooms, a callback value belongs to.
 */
package nl.ralrilix.app.views.fragments.people_room_module

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(ValueType.PEOPLE, ValueType.ROOM)
annotation class ValueType {
    companion object {
        const val PEOPLE: String = "people"
        const val ROOM: String = "room"
    }
}
