// The ads library's analytics: its events go to the app's analytics front (AnalyticsTracker).
package app.ads.analytics

import app.firebase.analytics.AnalyticsTracker

object AdsAnalytics {
    @JvmStatic
    fun get(): AnalyticsTracker.Companion = AnalyticsTracker
}
