package nl.ralrilix.app.push

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import nl.ralrilix.app.application.Application
import org.robolectric.Robolectric

/** The phone's part that Robolectric leaves out: the manifest's content providers and Google Play services' push token. */
object Phone {
    /** The phone creates the manifest's content providers (the process lifecycle's, Picasso's, …) at start; Robolectric doesn't. */
    fun start() {
        val app = Application.appContext
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /** Google Play services has issued [token] for the app: it sits in Firebase's token store, fresh. */
    fun playServicesIssued(token: String) {
        Application.appContext.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|000000000000|*", "{\"token\":\"$token\",\"appVersion\":\"1\",\"timestamp\":${System.currentTimeMillis()}}").commit()
    }

    /** The topic operations that Firebase has queued for Google Play services. */
    val topicQueue: String
        get() = Application.appContext.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
            .getString("topic_operation_queue", "") ?: ""
}
