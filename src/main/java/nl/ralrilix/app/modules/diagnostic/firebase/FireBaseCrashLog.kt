/*
 * Appends a message to the Firebase Crashlytics log that goes with crash reports.
 */
package nl.ralrilix.app.modules.diagnostic.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FireBaseCrashLog {
    fun logCrash(message: String) = FirebaseCrashlytics.getInstance().log(message)
}
