/*
 * Receives Firebase Cloud Messaging data messages, turns them into system notifications that open
 * MainActivity, and subscribes the device to broadcast topics when a new token arrives.
 * onMessageReceived reads string keys from the data map into a PushNotification, unless target is
 * an empty string, in which case it only sets a preference. sendNotification then makes sure a
 * channel exists on Android 8+ and posts the notification. onNewToken uses the sentTokenToServer
 * preference, so topics are subscribed again only when no success was recorded or
 * deviceHasChanged() reports true.
 */
package nl.ralrilix.app.modules.notification.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.extensions.createBundleNotification
import nl.ralrilix.app.extensions.createRegularNotification
import nl.ralrilix.app.extensions.deviceHasChanged
import nl.ralrilix.app.extensions.toNotificationGroupID
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.notification.constants.NotificationConstant
import nl.ralrilix.app.modules.notification.push.models.PushNotification

class WhyNotMessagingListenerService : FirebaseMessagingService(),FunctionList {

    private val CHANNEL_ID = NotificationConstant.CHANNEL_ID
    private val CHANNEL_NAME = "whynotapp"
    private val CHANNEL_DESCRIPTION = "allow pushnotification"
    /**
     * Each topic listed here is subscribed in subscribeTopics whenever onNewToken decides to
     * resubscribe.
     */
    private val TOPICS = arrayOf("global")

    /**
     * These keys must match the ones the sender puts in the data payload; a missing key reads as
     * null.
     */
    private val REMOTE_DATA_MESSAGE = "message"
    private val REMOTE_DATA_TITLE = "title"
    private val REMOTE_DATA_BIG_PICTURE = "bigPicture"
    private val REMOTE_DATA_DEAL_URL = "api"
    private val REMOTE_DATA_ACTION = "notId"

    private val REMOTE_DATA_TARGET = "target"
    private val REMOTE_DATA_VALUE = "value"
    private val REMOTE_DATA_TAG = "tag"

    private val firebaseMessaging = FirebaseMessaging.getInstance()


    /**
     * Only the data payload is read here, so a message's notification block plays no part.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        remoteMessage.data?.let { map ->

            val message = map[REMOTE_DATA_MESSAGE]
            val title = map[REMOTE_DATA_TITLE]
            val bigPicture = map[REMOTE_DATA_BIG_PICTURE]
            val dealUrl = map[REMOTE_DATA_DEAL_URL]
            val action = map[REMOTE_DATA_ACTION]

            val target = map[REMOTE_DATA_TARGET]
            val value = map[REMOTE_DATA_VALUE]
            val tag = map[REMOTE_DATA_TAG]

            // An empty target only flags that the language data must be refreshed
            if (target != null && target == "") {
                setPref("forceUpdateLanguage", true)
            } else {
                // Every other case goes on to build a notification, including a null target.
                sendNotification(
                    PushNotification(
                        title,
                        message,
                        action,
                        dealUrl,
                        bigPicture,
                        target,
                        value,
                        tag
                    )
                )
            }
        }

    }

    override fun onNewToken(token: String) {

        // If subscribing or saving the flag throws, the flag is reset to false so the next
        // onNewToken call tries again.
        try {

            if (!pref.getBoolean("sentTokenToServer") || token.deviceHasChanged()) {
                this.subscribeTopics()
                pref.setValue("sentTokenToServer", true)
            }

        } catch (ex: Exception) {
            pref.setValue("sentTokenToServer", false)
        }

    }


    private fun sendNotification(notification: PushNotification) {

        // CLEAR_TOP reuses an existing MainActivity and closes any activities above it; the whole
        // PushNotification travels as the "notification" extra.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("notification", notification)

        // Request code notification.id keeps PendingIntents of different notifications apart, so
        // one message's extras don't replace another's. FLAG_ONE_SHOT lets each intent be sent
        // only once; FLAG_IMMUTABLE is required from Android 12 on.
        val pendingIntent =
            PendingIntent.getActivity(this, notification.id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This runs for every message. Creating a channel that already exists with the same ID
        // keeps the user's settings, and the channel must exist before notify on Android 8+.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = CHANNEL_DESCRIPTION
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // A message with an empty title or body posts nothing, though the channel has already been
        // created above.
        if(notification.title.isNotEmpty() && notification.message.isNotEmpty()) {
            val builder = notification.createRegularNotification(pendingIntent)
            // SDK_INT > N means API 25 and up. There, the bundle notification is posted under
            // toNotificationGroupID() with the default sound, and no sound is set on the regular
            // one. Below API 25, the regular notification carries the sound.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val bundleBuilder = notification.createBundleNotification(pendingIntent)
                bundleBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),)
                notificationManager.notify(notification.toNotificationGroupID(), bundleBuilder.build())
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            }
            // Using collapseKey as the id means a later message with the same collapseKey replaces
            // this notification instead of adding a new one.
            notificationManager.notify(notification.collapseKey, builder.build())
        }

    }

    /**
     * On Android 8+, returns whether the channel's importance is above NONE, and false for a null
     * or empty ID. On older versions, returns the app-wide notification setting.
     */
    private fun isNotificationChannelEnabled(channelID : String?) : Boolean {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!channelID.isNullOrEmpty()) {
                val notificationManager = applicationGlobalContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel: NotificationChannel? = notificationManager.getNotificationChannel(channelID)
                return notificationChannel!!.importance != NotificationManager.IMPORTANCE_NONE
            }
            return false
        }
        return NotificationManagerCompat.from(applicationGlobalContext).areNotificationsEnabled()

    }


    /**
     * subscribeToTopic starts an asynchronous subscription and returns a Task, and this loop does
     * not wait for it to finish.
     */
    private fun subscribeTopics() {

        for(topic in TOPICS) {
            firebaseMessaging.subscribeToTopic(topic)
        }

    }


}
