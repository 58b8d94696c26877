package nl.ralrilix.app.modules.notification.constants

/**
 * Values are lowercase and hyphenated and must stay distinct within this class, or two targets
 * could not be told apart. EXTERNAL has the same value as DeepLink.EXTERNAL, so the string alone
 * does not show which set it belongs to.
 */
class Target {
    companion object {
        /**
         * Parameters(s) for the deep link booking.
         */
        const val BOOKING = "booking"

        /**
         * Parameters(s) for the deep link to booking chat.
         */
        const val BOOKING_CHAT = "booking-chat"

        /**
         * Parameters(s) for the deep link to booking account information.
         */
        const val BOOKING_INFORMATION = "booking-account-information"

        /**
         * Parameters(s) for the deep link to booking list.
         */
        const val BOOKING_LIST = "booking-list"

        /**
         * Parameters(s) for the deep link to contact.
         */
        const val CONTACT = "contact"

        /**
         * Parameters(s) for the deep link to deal detail.
         */
        const val DEAL_DETAIL = "deal-detail"

        /**
         * Parameters(s) for the deep link to deal list.
         */
        const val DEAL_LIST  = "deal-list"

        /**
         * Parameters(s) for the deep link to discover.
         */
        const val DISCOVER = "discover"

        /**
         * Parameters(s) for the deep link to external web page.
         */
        const val EXTERNAL = "external"

        /**
         * Parameters(s) for the deep link to home.
         */
        const val HOME = "home"

        /**
         * Parameters(s) for the deep link to inspiration.
         */
        const val INSPIRATION = "inspiration"

        /**
         * Parameters(s) for the deep link to menu.
         */
        const val MENU = "menu"

        /**
         * Parameters(s) for the deep link to search.
         */
        const val SEARCH = "search"
    }
}
