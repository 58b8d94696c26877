/*
 * Applies the loaded client setting to the deal details screen. It may prefill the reservation
 * dates, sets the room count, installs the room and people selection fragment, and then starts the
 * first availability load. A failed request only goes to the activity's error handling.
 */
package nl.ralrilix.app.views.deals.details

import nl.ralrilix.app.R
import nl.ralrilix.app.extensions.toDate
import nl.ralrilix.app.models.availabiltiy.AvailabilityOptions
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.views.fragments.people_room_module.RoomPeopleSelectionModuleFragment

internal class ClientSettingHandler(val availabilityOptions: AvailabilityOptions,
                                    val activity: DealDetailsActivity) : (ClientSettingData) -> Unit {

    override fun invoke(currentClientSetting: ClientSettingData) {
        if (!currentClientSetting.requestFailed) {

            // Both ends must be non-empty. Otherwise the dates already on the activity stay as
            // they are.
            if (currentClientSetting.attributes.dateRange.from != "" && currentClientSetting.attributes.dateRange.till != "") {
                val startDate = currentClientSetting.attributes.dateRange.from.toDate()
                val endDate = currentClientSetting.attributes.dateRange.till.toDate()
                // Dates are taken only when both fall inside the availability window, and the
                // bounds are inclusive. For example, a from equal to first passes, because not
                // before first means on or after it.
                if (!startDate.before(availabilityOptions.first.toDate()) && !endDate.after(
                        availabilityOptions.last.toDate()
                    )
                ) {
                    activity.reservationStartDate = startDate
                    activity.reservationEndDate = endDate
                }
            }

            activity.selectedRooms = currentClientSetting.attributes.searchNumRooms
            activity.roomPeopleModuleFragment = RoomPeopleSelectionModuleFragment()
                .setClientSettingData(currentClientSetting)
                .setCallback(activity)
                .setHeaderTitle(activity.getTranslation("9982.WhyNot_DealDetailsHeaderTitleAvailability"))

            activity.supportFragmentManager.beginTransaction().apply {
                replace(R.id.room_people_selection_section, activity.roomPeopleModuleFragment!!)
                commit()
            }
            // Availability loading starts last, using the same room count just stored in
            // selectedRooms.
            activity.loadInitialAvailability(currentClientSetting.attributes.searchNumRooms)
        } else {
            activity.handleErrorResponse(currentClientSetting)
        }
    }

}
