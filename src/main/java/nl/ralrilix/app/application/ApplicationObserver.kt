/*
 * Lifecycle observer that calls Analytics.handleAnalyticsPayload whenever the lifecycle it is
 * registered with reaches the started state.
 */
package nl.ralrilix.app.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import nl.ralrilix.app.modules.analytics.Analytics

class ApplicationObserver: LifecycleObserver {

    /**
     * Fires on every ON_START, not just the first, so the analytics call repeats each time the
     * owner starts again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun applicationDidStart() {
        Analytics.handleAnalyticsPayload()
    }

}
