// STAND-IN for the ads library's analytics (Firebase Analytics, not among this build's libraries): its
// events go to the app's analytics front, the debug log.
package app.ads.analytics

import app.firebase.analytics.AnalyticsTracker

object AdsAnalytics {
    @JvmStatic
    fun get(): AnalyticsTracker.Companion = AnalyticsTracker
}
