/*
 * Stands in for an analytics host that does nothing. Each setter and logger ignores its arguments,
 * queries return null or an empty map, and isEnabled reports false.
 */
package app.firebase.analytics

import android.content.Intent
import androidx.fragment.app.Fragment
import com.melralor.gps.location.ui.settings.SettingsFragment

/**
 * No-op [AnalyticsHost] implementation.
 */
internal class NoOpAnalytics : AnalyticsHost {
    override val isEnabled: Boolean get() = false

    override fun configure(config: AnalyticsConfig?) = Unit

    override fun setUserId(userId: String?) = Unit

    override fun setUserProperty(
        value: Any?,
        key: String,
    ) = Unit

    override fun logEvent(actionName: String, params: Map<String, Any?>) = Unit

    override fun logScreen(fragment: Fragment?, screenName: String) = Unit

    override fun logException(throwable: Throwable?, additionalData: Map<String, Any?>) = Unit

    /**
     * Returns a null value, as no user id is tracked.
     */
    override fun getUserId(): String? = null

    override fun getSessionId(): String? = null

    override fun getUserProperties(): Map<String, String?> = emptyMap()

    override fun attachSettings(fragment: SettingsFragment?) = Unit

    override fun trackEvent(startEvent: ProviderState?) = Unit

    /**
     * Returns a failure rather than success, so callers of recordError see the error as not
     * recorded.
     */
    override suspend fun recordError(throwable: Throwable?): Result<Unit> = Result.failure(NotImplementedError())

    /**
     * Returns a new empty Intent rather than null, whatever url and title are passed.
     */
    override fun createShareIntent(
        url: String?,
        title: String?,
    ): Intent = Intent()
}
