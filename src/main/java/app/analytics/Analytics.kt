package app.analytics

import app.firebase.analytics.AnalyticsTracker

/** The app's analytics front, as the premium invitation logs through it. */
object Analytics {
    fun get(): AnalyticsTracker.Companion = AnalyticsTracker.instance
}
