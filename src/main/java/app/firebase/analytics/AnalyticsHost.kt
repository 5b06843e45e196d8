package app.firebase.analytics

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's analytics host: user properties, and the trackers whose debug info goes with a
 * report. Analytics is an outside service this build does not have, so [instance] sends nothing:
 * properties go to the debug log through [AnalyticsTracker.setUserProperty].
 */
interface AnalyticsHost {

    /** Adds [tracker] to those asked for their debug info. */
    fun register(tracker: AnalyticsTracker)

    /** Sets the user property [name]. */
    fun setProperty(value: Any?, name: String)

    companion object {
        val instance: AnalyticsHost = object : AnalyticsHost {
            private val trackers = CopyOnWriteArraySet<AnalyticsTracker>()

            override fun register(tracker: AnalyticsTracker) {
                trackers.add(tracker)
            }

            override fun setProperty(value: Any?, name: String) {
                AnalyticsTracker.setUserProperty(value, name)
            }
        }
    }
}
