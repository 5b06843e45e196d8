// STAND-IN for the app's Firebase Analytics front: Firebase can't be had here, so user properties
// and events go to the debug log only.
package app.firebase.analytics

import android.util.Log

/**
 * The app's analytics front. Firebase Analytics is not among this build's libraries, so user
 * properties and events go to the debug log only.
 */
interface AnalyticsTracker {

    /** What this tracker adds to a report; nothing unless it says. */
    suspend fun getDebugInfo(): Map<String, Any?> = emptyMap()

    companion object {
        private const val TAG = "AnalyticsTracker"

        /** The tracker under the names the callback dispatchers give it. */
        val instance: Companion get() = this
        val shared: Companion get() = this

        /** Logs the event [actionName] with its [params], as the auth library's screens call it. */
        fun track(actionName: String, params: Map<String, Any?>) = logEvent(actionName, params)

        /**
         * Sets the user property [name]; a null value is sent as "null".
         */
        fun setUserProperty(value: Any?, name: String) {
            Log.d(TAG, "$name=$value")
        }

        /**
         * Logs the event [actionName] with its [params].
         */
        fun logEvent(actionName: String, params: Map<String, Any?> = emptyMap()) {
            Log.d(TAG, "$actionName $params")
        }
    }
}
