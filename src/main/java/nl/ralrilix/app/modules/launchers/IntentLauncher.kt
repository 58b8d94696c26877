/*
 * Starts other apps (WhatsApp, mail, dialer, browser, Google Maps) and the app's own screens,
 * always calling startActivity on applicationGlobalContext with asNewActivity applied to the
 * intent. External launches check first that WhatsApp or Maps is installed, that a mail handler
 * resolves, or that the number can be dialled. On a failed check they show a translated
 * CustomDialog or UnableToMakePhoneCallDialog, or do nothing. In-app screens get their input
 * through fields set on the target activity class right before startActivity, not through intent
 * extras. That input therefore lives in shared class-level state, and each launch overwrites what
 * the previous one stored.
 */
package nl.ralrilix.app.modules.launchers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.elements.dialog.UnableToMakePhoneCallDialog
import nl.ralrilix.app.extensions.asNewActivity
import nl.ralrilix.app.extensions.canMakePhoneCall
import nl.ralrilix.app.models.about.app.AboutAppInfoDataItem
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.models.booking.list.Booking
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.geo.GeoPoint
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem
import nl.ralrilix.app.modules.apps.AppChecker
import nl.ralrilix.app.views.app.about.AboutAppActivity
import nl.ralrilix.app.views.booking.chatoverview.ChatOverviewActivity
import nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity
import nl.ralrilix.app.views.deals.details.DealDetailsActivity
import nl.ralrilix.app.views.images.gallery.PhotoGalleryActivity
import nl.ralrilix.app.views.search.SearchActivity
import nl.ralrilix.app.views.themepage.ThemePageActivity

object IntentLauncher : FunctionList {
    /**
     * Activity inside the WhatsApp package that the first launchWhatsApp overload targets
     * explicitly.
     */
    private val whatsAppConversationClass = "com.whatsapp.Conversation"

    fun launchWhatsApp(phoneNumber: String) {
        if (appChecker.isWhatsAppInstalled()) {
            val sendIntent = Intent(Intent.ACTION_MAIN)
            sendIntent.setClassName(AppChecker.whatsAppPackage, whatsAppConversationClass)
            sendIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net")
            sendIntent.asNewActivity()
            // The chooser intent is the one actually started, so it gets asNewActivity as well;
            // its title is empty.
            applicationGlobalContext.startActivity(Intent.createChooser(sendIntent, "").asNewActivity())
        } else {
            // Without WhatsApp an alert built from translation keys 9602–9604 is shown; unlike the
            // other overload, the message text is used as-is.
            val dialog = CustomDialog(Application.appContext)
            dialog.show(
                AlertItem(
                    "",
                    getTranslation("9602.WhyNot_AlertCustomerServiceWhatsAppErrorTitle"),
                    getTranslation("9603.WhyNot_AlertCustomerServiceWhatsAppErrorMessage"),
                    getTranslation("9604.WhyNot_AlertCustomerServiceWhatsAppErrorButton"),
                    ""
                ),
                null
            )
        }
    }

    fun launchWhatsApp(activity: Activity?, phoneNumber: String, message: String?) {
        if (appChecker.isWhatsAppInstalled()) {
            val url = if (message == null) {
                "https://api.whatsapp.com/send?phone=$phoneNumber"
            } else {
                "https://api.whatsapp.com/send?phone=$phoneNumber&text=$message"
            }
            val sendIntent = Intent(Intent.ACTION_VIEW)
            sendIntent.data = Uri.parse(url)
            sendIntent.asNewActivity()
            applicationGlobalContext.startActivity(sendIntent)
        } else {
            // The alert needs an activity, so with a null activity nothing at all is shown; the
            // ":whatsNum" placeholder in the translated message is replaced by the phone number.
            activity?.let { act ->
                CustomDialog(act).show(
                    AlertItem(
                        "",
                        getTranslation("9602.WhyNot_AlertCustomerServiceWhatsAppErrorTitle"),
                        getTranslation(
                            "9603.WhyNot_AlertCustomerServiceWhatsAppErrorMessage"
                        ).replace(":whatsNum", phoneNumber),
                        getTranslation("9604.WhyNot_AlertCustomerServiceWhatsAppErrorButton"),
                        ""
                    ),
                    null
                )
            }
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail apps; the subject is pre-filled
     * as empty.
     */
    fun sendEmail(targetContext: BaseActivity, email: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
            putExtra(Intent.EXTRA_SUBJECT, "")
        }.asNewActivity()

        // resolveActivity returns null when no installed app handles mailto, and the alert (keys
        // 9599–9601) is shown instead of calling startActivity, which would throw
        // ActivityNotFoundException.
        intent.resolveActivity(applicationGlobalContext.packageManager)?.let {
            applicationGlobalContext.startActivity(intent)
        } ?: run {
            CustomDialog(targetContext).show(
                AlertItem(
                    "",
                    getTranslation("9599.WhyNot_AlertCustomerServiceMailErrorTitle"),
                    getTranslation("9600.WhyNot_AlertCustomerServiceMailErrorMessage"),
                    getTranslation("9601.WhyNot_AlertCustomerServiceEmailErrorButton"),
                    ""
                ),
                null
            )
        }
    }

    /**
     * canMakePhoneCall decides the path; ACTION_DIAL only opens the dialer with the number filled
     * in and places no call, so the CALL_PHONE permission is not needed.
     */
    fun makePhoneCall(targetActivity: BaseActivity, number: String?) {
        if (number.canMakePhoneCall()) {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse(
                    "tel:${number}"
                )
                asNewActivity()
            }
            applicationGlobalContext.startActivity(intent)
        } else {
            // Also reached when number is null, which the dialog receives unchanged.
            UnableToMakePhoneCallDialog(
                targetActivity,
                number
            ).show()
        }
    }

    /**
     * A null or blank URL is ignored. Otherwise the URL is sent to a browser activity when one can
     * be found, and falls back to a plain VIEW intent.
     */
    fun launchBrowser(target: String?) {
        target?.let { targetUrl ->
            if (targetUrl.isBlank()) return@let

            val uri = Uri.parse(targetUrl)

            // Query all activities that can view the URL as HTML
            var intent = Intent(Intent.ACTION_VIEW)
            val packageManager = applicationGlobalContext.packageManager
            intent.setDataAndType(uri, "text/html")
            intent.asNewActivity()
            // Lists every activity that can handle a VIEW of the URL as text/html.
            val list = packageManager.queryIntentActivities(intent, 0)

            // The loop does not stop at the first hit, so when several handler class names contain
            // "BrowserActivity" the last one in the list wins; with no match the generic intent is
            // left for the system to resolve.
            for (info in list) {
                // we check the class name contains browser activity
                val activityName = info.activityInfo.name
                if (activityName.contains("BrowserActivity")) {
                    // getLaunchIntentForPackage can return null, in which case the current intent
                    // is reused; the fields set below then turn it into an explicit VIEW of the
                    // URL on that exact activity.
                    intent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName) ?: intent
                    val component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = component
                    intent.data = uri
                }
            }
            // A missing handler is only logged, so the user gets no feedback.
            try {
                applicationGlobalContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The gallery input goes into PhotoGalleryActivity.data inside apply, which runs before
     * startActivity; null data launches nothing.
     */
    fun launchPhotoGalleryActivityIntent(data: Any?) {
        data?.let {
            val intent = Intent(applicationGlobalContext, PhotoGalleryActivity::class.java).apply {
                PhotoGalleryActivity.data = data
            }.asNewActivity()
            applicationGlobalContext.startActivity(intent)
        }
    }

    /**
     * Both static fields are set before the start; only dealData is null-checked, and a null value
     * launches nothing.
     */
    fun launchDealDetailActivityIntent(dealData: DealData?, arrangementResponse: ArrangementResponse) {
        dealData?.let {
            val intent = Intent(applicationGlobalContext, DealDetailsActivity::class.java).apply {
                DealDetailsActivity.dealDetailData = dealData
                DealDetailsActivity.arrangementResponse = arrangementResponse
            }.asNewActivity()
            applicationGlobalContext.startActivity(intent)
        }
    }

    fun launchThemePageActivityIntent(data: InspirationData?) {
        data?.let {
            val intent = Intent(applicationGlobalContext, ThemePageActivity::class.java).apply {
                ThemePageActivity.inspirationData = data
            }.asNewActivity()
            applicationGlobalContext.startActivity(intent)
        }
    }

    /**
     * Unlike the other in-app launchers there is no null check, so the screen always starts, even
     * with an empty list.
     */
    fun launchAboutAppActivityIntent(aboutInfoItems: ArrayList<AboutAppInfoDataItem>) {
        val intent = Intent(applicationGlobalContext, AboutAppActivity::class.java).apply {
            AboutAppActivity.aboutInfoItems = aboutInfoItems
        }.asNewActivity()
        applicationGlobalContext.startActivity(intent)
    }

    /**
     * A null booking launches nothing; otherwise it is stored in
     * ChatOverviewActivity.selectedBooking first.
     */
    fun launchChatOverviewActivityIntent(targetBooking: Booking?) {
        targetBooking?.let { booking ->
            val intent = Intent(applicationGlobalContext, ChatOverviewActivity::class.java).apply {
                ChatOverviewActivity.selectedBooking = booking
            }.asNewActivity()
            applicationGlobalContext.startActivity(intent)
        }
    }

    /**
     * Needs both an installed Maps app and a point; latitude 52.37 and longitude 4.89 give
     * "geo:52.37,4.89". The intent is pinned to the Maps package and is only started if
     * resolveActivity finds a handler, otherwise nothing happens.
     */
    fun launchGoogleMapsAppIntent(geoPoint: GeoPoint?) {
        if (appChecker.isGoogleMapsAppInstalled() && geoPoint != null) {
            val gmmIntentUri = Uri.parse("geo:${geoPoint.latitude},${geoPoint.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                `package` = AppChecker.googleMapsAppPackage
            }.asNewActivity()
            mapIntent.resolveActivity(applicationGlobalContext.packageManager)?.let {
                applicationGlobalContext.startActivity(mapIntent)
            }
        }
    }

    fun launchBookingAccountInfoActivityIntent(accountInfoData: AccountInfoData) {
        val intent = Intent(applicationGlobalContext, BookingAccountInfoActivity::class.java).apply {
            BookingAccountInfoActivity.accountInfoData = accountInfoData
        }.asNewActivity()
        applicationGlobalContext.startActivity(intent)
        // The flag is set right after startActivity returns, which can be before the activity is
        // actually on screen.
        BookingAccountInfoActivity.visible = true
    }

    /**
     * The isShowing check keeps a second search screen from being stacked on top of one that is
     * already showing.
     */
    fun launchSearchViewActivityIntent() {
        if (!SearchActivity.isShowing) {
            // The screen only opens when the client-settings request did not fail, and those
            // settings are handed over through SearchActivity.clientSettingData; a failed request
            // opens nothing and shows no message.
            getClientSetting { settings ->
                if (!settings.requestFailed) {
                    val intent = Intent(applicationGlobalContext, SearchActivity::class.java).apply {
                        SearchActivity.clientSettingData = settings
                    }.asNewActivity()
                    applicationGlobalContext.startActivity(intent)
                }
            }
        }
    }
}
