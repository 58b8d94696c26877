/*
 * Receives each changed room or people count, tagged with its kind.
 */
package nl.ralrilix.app.views.fragments.people_room_module

interface RoomPeopleSelectionCallback {
    fun onValueChanged(amount: Int, @ValueType type: String)
}
