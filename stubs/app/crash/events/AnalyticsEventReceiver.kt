// STAND-IN for Firebase Crashlytics' AnalyticsEventReceiver (filed as app.crash.events), which is
// not among this build's libraries.
package app.crash.events

import android.os.Bundle

interface AnalyticsEventReceiver {
    fun onEvent(name: String?, params: Bundle?)
}
