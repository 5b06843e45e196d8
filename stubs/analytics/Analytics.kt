// STAND-IN for the analytics service (Firebase Analytics), which these machines lack: events go
// to the debug log only.
package analytics

import android.util.Log

object Analytics {
    val tracker = Tracker()

    class Tracker {
        fun logEvent(name: String, params: Map<String, Any?>) {
            Log.d("Analytics", "$name $params")
        }

        fun setUserProperty(name: String, value: String) {
            Log.d("Analytics", "$name=$value")
        }
    }
}
