/*
 * Builds Android notifications from a push payload: a regular one with title, big text, group and
 * tap intent, whose style is swapped for a downloaded picture when an image URL is set, and a
 * group summary built on top of it. Group names, group IDs and an extras bundle are derived from
 * the notification type and fields.
 */
package nl.ralrilix.app.extensions

import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.io.IOException
import java.io.InputStream
import java.net.URL

import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.modules.notification.push.models.PushNotification

fun PushNotification.createRegularNotification(pendingIntent: PendingIntent): NotificationCompat.Builder {

    // Uses the app context, so callers pass none; the string is the channel ID the notification
    // posts to.
    val builder = NotificationCompat.Builder(Application.appContext.applicationContext, "socialdeal")

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        builder.setSmallIcon(R.mipmap.ic_app_icon)
        builder.color = ContextCompat.getColor(Application.appContext.applicationContext, R.color.colorPrimary)
    } else {
        builder.setSmallIcon(R.mipmap.ic_app_icon)
    }

    builder.setContentTitle(title)
           .setContentText(message)
           .setAutoCancel(true)
           .setShowWhen(true)
           .setWhen(System.currentTimeMillis())
           .setStyle(NotificationCompat.BigTextStyle().bigText(message))
           .setGroup(this.toNotificationGroup())
           .setContentIntent(pendingIntent)

    // A non-empty image URL replaces the big text style with the result of
    // createImageNotification, which downloads on the calling thread.
    if (imageUrl.isNotEmpty()) {
        builder.setStyle(createImageNotification())
    }

    return builder
}

/**
 * Same notification as the regular one, flagged as its group's summary.
 */
fun PushNotification.createBundleNotification(pendingIntent: PendingIntent): NotificationCompat.Builder {
    return this.createRegularNotification(pendingIntent)
        .setGroupSummary(true)
}

fun PushNotification.createImageNotification(): NotificationCompat.BigPictureStyle? {
    try {
        val url = URL(imageUrl)
        // Loads the image synchronously; undecodable content or an IOException yields null.
        val image = BitmapFactory.decodeStream(url.content as InputStream)
        if (image != null)  return NotificationCompat.BigPictureStyle().setSummaryText(message)
                                                                       .bigPicture(image)
    } catch (e: IOException) {
        return null
    }

    return null
}

fun PushNotification.isCampaign(): Boolean {
    return notificationType == "campaign"
}

/**
 * Only the type "campaign" maps to the campaigns group; every other type goes to the deals group.
 */
fun PushNotification.toNotificationGroup(): String {
    return if (notificationType == "campaign") "nl.socialdeal.campaigns" else "nl.socialdeal.deals"
}

/**
 * Mirrors toNotificationGroup: campaigns get 9998, all other types 9999.
 */
fun PushNotification.toNotificationGroupID(): Int {
    return if (this.isCampaign()) 9998 else 9999
}

fun PushNotification.createNotificationBundle(notificationEnabled: Boolean?): Bundle {
    val bundle = Bundle()

    bundle.putString("notification_target", target)
    bundle.putString("notification_value", value)

    // The permission flag is written only when known, so readers must handle its absence.
    notificationEnabled?.let {
        bundle.putBoolean("notification_permission", it)
    }

    // The template turns a null collapse key into the text "null".
    bundle.putString("notification_tag", "$collapseKey")

    return bundle
}
