package nl.ralrilix.app.push

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import java.net.ContentHandler
import java.net.URLConnection
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.modules.notification.push.WhyNotMessagingListenerService
import org.robolectric.Robolectric

/** The host's part for pushes: Firebase handing a data message to the app's messaging service. */
object Push {
    init {
        // Android's URLConnection.getContent() hands an image over as its InputStream; the JVM's makes an AWT image
        URLConnection.setContentHandlerFactory { object : ContentHandler() {
            override fun getContent(connection: URLConnection): Any = connection.getInputStream()
        } }
    }

    val notifications: NotificationManager
        get() = Application.appContext.getSystemService(NotificationManager::class.java)

    fun arrive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(WhyNotMessagingListenerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build())
    }
}
