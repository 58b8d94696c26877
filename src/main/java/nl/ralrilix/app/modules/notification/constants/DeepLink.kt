package nl.ralrilix.app.modules.notification.constants

/**
 * Values are the literal link strings; SIGNOUT holds a Dutch word, and EXTERNAL equals
 * Target.EXTERNAL.
 */
class DeepLink{
    companion object {
        /**
         * Parameters(s) for the deep link to a deal.
         */
        const val DEAL = "deal"

        /**
         * Parameters(s) for the deep link to deals.
         */
        const val DEALS = "deals"

        /**
         * Parameters(s) for the deep link to external web page.
         */
        const val EXTERNAL = "external"

        /**
         * Parameters(s) for the deep link to preview.
         */
        const val PREVIEW = "preview"

        /**
         * Parameters(s) for the deep link to unsubscribe.
         */
        const val SIGNOUT = "uitschrijven"
    }
}
