package app.session

import app.firebase.analytics.AnalyticsHost

/**
 * The app's analytics host under the name the ad-block screen's helpers give it.
 */
object AnalyticsProvider {
    @JvmStatic
    fun get(): AnalyticsHost = AnalyticsHost.instance
}
