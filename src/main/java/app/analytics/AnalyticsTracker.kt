package app.analytics

/**
 * Sets analytics user properties through the app's analytics front.
 */
class AnalyticsTracker {
    /** Sets the user property [name] to [value]. */
    fun track(value: Any?, name: String) {
        app.firebase.analytics.AnalyticsTracker.setUserProperty(value, name)
    }

    companion object {
        val instance = AnalyticsTracker()
    }
}
