// STAND-IN for Firebase Crashlytics' AnalyticsEventLogger (filed as app.crash.events), which is
// not among this build's libraries.
package app.crash.events

import android.os.Bundle

interface AnalyticsEventLogger {
    fun logEvent(params: Bundle)
}
