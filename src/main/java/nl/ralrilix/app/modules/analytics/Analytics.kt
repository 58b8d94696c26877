/*
 * Pulls pending transaction records from the backend and reports each one as a purchase event to
 * Firebase Analytics and the Facebook app-events logger. handleAnalyticsPayload is the entry
 * point: it asks AnalyticsRepository for the payload, and for every returned item first sends the
 * item's id back through processAnalyticsPayload, then builds one Bundle per platform in
 * trackAnalyticsPayload. Both loggers are created once, when the object is first used, and all
 * calls share them. Nothing is reported when no client token is registered or when the request
 * fails.
 */
package nl.ralrilix.app.modules.analytics

import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.analytics.AnalyticsPayloadAttributes
import nl.ralrilix.app.models.analytics.AnalyticsPayloadResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.device.registration.DeviceRegistration
import nl.ralrilix.app.modules.repositories.AnalyticsRepository

object Analytics : Base() {
    /**
     * The key is defined by neither SDK; it carries the payload's type in both the Firebase and
     * Facebook bundles so events can be split by it.
     */
    private const val analyticsParameterType = "type" // Custom field added to track the payload type
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationGlobalContext)
    private val facebookAnalytics = AppEventsLogger.newLogger(applicationGlobalContext)

    /**
     * Handle the analytics payload
     * 1) request payload items that need to be tracked
     * 2) track/report the payload items
     */
    fun handleAnalyticsPayload() {
        // Without a client token no request is made, so nothing is fetched, acknowledged or
        // logged.
        if (DeviceRegistration.hasClientToken) {
            getAnalyticsPayload {
                it.data.forEach { item ->
                    val payloadAttributes = item.attributes
                    // Within each loop pass the backend is told the item is handled before its
                    // events are logged; a response whose data list is empty leads to no calls at
                    // all.
                    processAnalyticsPayload(payloadAttributes.id)
                    trackAnalyticsPayload(payloadAttributes)
                }
            }
        }
    }

    /**
     * Get the payload for transactions (ie. reservations) that need to be tracked
     */
    private fun getAnalyticsPayload(
        callback: (result: AnalyticsPayloadResponse) -> Unit
    ) {
        AnalyticsRepository
            .getAnalyticsPayload(object : RepositoryCallback<AnalyticsPayloadResponse> {

                // Only a successful response reaches the caller's callback. The three failure
                // overrides below just defer to the RepositoryCallback defaults, so on any failure
                // the callback never runs and no item is tracked.
                override fun onResponse(data: AnalyticsPayloadResponse) {
                    super.onResponse(data)
                    callback.invoke(data)
                }

                override fun onRequestFailed(error: ErrorResponse) {
                    super.onRequestFailed(error)
                }

                override fun onFailure(error: String) {
                    super.onFailure(error)
                }

                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                }
            })
    }

    /**
     * Let the backend know the payload item is processed/reported
     */
    private fun processAnalyticsPayload(
        id: String
    ) {
        AnalyticsRepository
            .processAnalyticsPayload(id)
    }

    /**
     * Report the transaction (ie. reservation) to the various analytic platforms, including
     * Firebase Analytics and Facebook Analytics
     */
    private fun trackAnalyticsPayload(
        analyticsPayloadAttributes: AnalyticsPayloadAttributes
    ) {
        // Google Analytics
        val firebaseAnalyticsBundle = Bundle()
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, analyticsPayloadAttributes.transactionId)
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, analyticsPayloadAttributes.dealName)
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.CURRENCY, analyticsPayloadAttributes.currency)
        // Firebase takes the purchase value as a Double, while the Facebook call below takes the
        // same quantity as a BigDecimal together with a Currency, so the attributes expose both
        // forms.
        firebaseAnalyticsBundle.putDouble(FirebaseAnalytics.Param.VALUE, analyticsPayloadAttributes.quantityAsDouble)
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, analyticsPayloadAttributes.category)
        firebaseAnalyticsBundle.putString(analyticsParameterType, analyticsPayloadAttributes.type)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, firebaseAnalyticsBundle)
        // Facebook Analytics
        val facebookAnalyticsBundle = Bundle()
        facebookAnalyticsBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, analyticsPayloadAttributes.currency)
        facebookAnalyticsBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, analyticsPayloadAttributes.transactionId)
        facebookAnalyticsBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, analyticsPayloadAttributes.category)
        facebookAnalyticsBundle.putString(analyticsParameterType, analyticsPayloadAttributes.type)
        // logPurchase takes the amount and currency from its first two arguments; the bundle
        // repeats the currency and adds the content id, the content type and the custom type key.
        facebookAnalytics.logPurchase(analyticsPayloadAttributes.quantityAsBigDecimal, analyticsPayloadAttributes.currencyAsCurrency, facebookAnalyticsBundle)
    }
}
