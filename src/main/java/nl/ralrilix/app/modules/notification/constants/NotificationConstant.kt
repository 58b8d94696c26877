package nl.ralrilix.app.modules.notification.constants

/**
 * A new CHANNEL_ID value starts a fresh Android channel; settings the user made on the old id stay
 * behind. The two group ids and the two group keys must each stay distinct.
 */
class NotificationConstant {

    companion object {
        /**
         * The id for the notification channel.
         */
        const val CHANNEL_ID = "socialdeal"

        /**
         * The group id for deal notifications.
         */
        const val GROUP_KEY_DEAL_ID = 9999

        /**
         * The group id for campaign notifications.
         */
        const val GROUP_KEY_CAMPAIGN_ID = 9998

        /**
         * The group key for deal notifications.
         */
        const val GROUP_KEY_DEAL = "nl.socialdeal.deals"

        /**
         * The group key for campaign notifications.
         */
        const val GROUP_KEY_CAMPAIGN = "nl.socialdeal.campaigns"

        /**
         * The identifier of the campaign notification target.
         */
        const val TARGET_CAMPAIGN = "campaign"

        /**
         * The identifier of the notification target.
         */
        const val PARAM_TARGET = "notification_target"

        /**
         * The identifier of the notification value.
         */
        const val PARAM_VALUE = "notification_value"

        /**
         * The identifier of the notification tag.
         */
        const val PARAM_TAG = "notification_tag"

        /**
         * The identifier of the notification allowed.
         */
        const val PARAM_NOTIFICATION_ALLOWED = "notification_permission"
    }
}
