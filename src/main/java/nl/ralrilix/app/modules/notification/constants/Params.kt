package nl.ralrilix.app.modules.notification.constants

/**
 * Holds only the generic "id" key; the notification keys are in NotificationConstant.
 */
class Params {
    companion object {
        /**
         * Parameters(s) for the id.
         */
        const val ID = "id"
    }
}
