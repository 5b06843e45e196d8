// The app's analytics front: user properties and events go to Firebase Analytics.
package app.firebase.analytics

import analytics.Analytics

/**
 * The app's analytics front: user properties and events go to Firebase Analytics.
 */
interface AnalyticsTracker {

    /** What this tracker adds to a report; nothing unless it says. */
    suspend fun getDebugInfo(): Map<String, Any?> = emptyMap()

    companion object {
        /** The tracker under the names the callback dispatchers give it. */
        val instance: Companion get() = this
        val shared: Companion get() = this

        /** Logs the event [actionName] with its [params], as the auth library's screens call it. */
        fun track(actionName: String, params: Map<String, Any?>) = logEvent(actionName, params)

        /**
         * Sets the user property [name]; a null value is sent as "null".
         */
        fun setUserProperty(value: Any?, name: String) {
            Analytics.tracker.setUserProperty(name, value?.toString() ?: "null")
        }

        /**
         * Logs the event [actionName] with its [params].
         */
        fun logEvent(actionName: String, params: Map<String, Any?> = emptyMap()) {
            Analytics.tracker.logEvent(actionName, params)
        }
    }
}
