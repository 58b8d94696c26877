/*
 * Sets up process-wide state when the app starts. It stores the application context in a companion
 * field and initializes Realm, Firebase and the Facebook SDK. It sets a default language when no
 * locale is stored, tracks whether the process is in the foreground, and registers a receiver for
 * connectivity changes. Other code reads appContext and isAppInForeground from the companion.
 */
package nl.ralrilix.app.application

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import io.realm.Realm
import nl.ralrilix.app.base.multidex.BaseMultiDexApplication
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.network.listeners.NetworkStateListener

class Application : BaseMultiDexApplication() {

    companion object {
        lateinit var appContext: Context
        var isAppInForeground: Boolean = false
    }

    override fun onCreate() {
        // appContext is set before super.onCreate(), so it is already readable while the base
        // class's onCreate runs.
        appContext = this
        super.onCreate()
        Realm.init(this)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        // An empty stored "locale" means none was chosen yet.
        if (pref.getString("locale") == "") LocaleHandler.setDefaultLanguage()
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { owner, _ ->
            isAppInForeground = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        })
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
        registerReceiver(NetworkStateListener, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

}
