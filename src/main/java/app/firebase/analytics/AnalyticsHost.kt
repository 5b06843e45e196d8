package app.firebase.analytics

import android.content.Intent
import androidx.fragment.app.Fragment
import com.melralor.gps.location.ui.settings.SettingsFragment

/**
 * The app's analytics host: events, screens, user id and custom keys, remote config, exceptions
 * and problem reports. [instance] is the app's [AppAnalyticsManager].
 */
interface AnalyticsHost {

    fun addKeyListener(listener: KeyListener)

    fun removeFragment(fragment: SettingsFragment)

    fun addKey(key: String)

    fun getRemoteConfig(): Map<String, String>

    fun getRemoteConfigId(): String?

    fun getUserId(): String

    fun trackScreen(fragment: Fragment, screenName: String)

    fun logEvent(actionName: String, params: Map<String, String>)

    fun isCrashlyticsEnabled(): Boolean

    fun recordException(e: Throwable, additionalData: Map<String, Any?>)

    suspend fun reportError(e: Throwable?): Result<Any?>

    fun setCustomKey(value: Any?, key: String)

    fun createFeedbackIntent(title: String, message: String?): Intent

    fun addUpdateListener(listener: ProviderState)

    /** Adds [tracker]'s debug info to the sources of a problem report. */
    fun register(tracker: AnalyticsTracker) {
        addKeyListener(object : KeyListener {
            override suspend fun load(): Collection<Any?> = tracker.getDebugInfo().toList()
        })
    }

    /** Sets the custom key [name]. */
    fun setProperty(value: Any?, name: String) {
        setCustomKey(value, name)
    }

    companion object {
        /** The event tracker, as the error dialog names it. */
        val TRACKER: AnalyticsTracker.Companion get() = AnalyticsTracker

        val instance: AnalyticsHost by lazy { AppAnalyticsManager() }
    }
}
