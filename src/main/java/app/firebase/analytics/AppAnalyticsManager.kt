/*
 * Keeps analytics, crash reporting and Remote Config in one place. On construction it reads or
 * creates a stored user id, gives it to Crashlytics and Analytics, takes a snapshot of the Remote
 * Config values and starts a background refresh. Screen tracking works through the lifecycle
 * callbacks: trackScreen stores a name for each owner in a weak map and registers this object as
 * an observer, and later resume and pause events log screen views and add to the tracker's screen
 * history. A refresh waits for a connection, then fetches and activates the values; only when the
 * filtered map changes does it sync the store and notify the update listeners.
 */
package app.firebase.analytics

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.R
import app.config.RemoteConfigStore
import app.datastore.preferenceStore
import t4.AppLifecycleManager
import app.lifecycle.Threshold
import app.network.awaitConnection
import com.facebook.appevents.g_2
import com.facebook.appevents.i_2
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melralor.gps.location.ui.settings.SettingsFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.net.URL
import java.util.UUID
import java.util.WeakHashMap
import kotlin.time.Duration.Companion.seconds

/**
 * One instance is added as the observer on every tracked fragment's lifecycle, so a single set of
 * callbacks serves all of them.
 */
internal class AppAnalyticsManager : AnalyticsHost,
    DefaultLifecycleObserver {

    val userIdKey = g_2.d0("FirebaseIdV1")
    private val eventTracker = EventTracker()
    private val remoteConfigStore = RemoteConfigStore()
    /**
     * The weak keys hold no strong reference to a fragment, and onDestroy also removes the entry.
     */
    private val screenNames = WeakHashMap<LifecycleOwner, String>()
    private val keyListeners = i_2.C<KeyListener>()
    private val updateListeners = i_2.C<ProviderState>()

    /**
     * Snapshot of the last read values, replaced at construction and after each changed refresh;
     * getRemoteConfig and the listeners read it.
     */
    private var remoteConfigValues: Map<String, String> = emptyMap()

    init {
        // Construction fails with IllegalArgumentException if the support address has no '@'.
        require("@" in SUPPORT_EMAIL) { "Wrong email format" }

        var localId = AppLifecycleManager.instance.context.preferenceStore().read()
            .get(userIdKey)
        // This check runs before a new id is written below, so it sees only an id that was stored
        // before this construction.
        if (localId == null) {
            remoteConfigStore.clear()
        } else {
            remoteConfigStore.sync()
        }

        // A random UUID is created and persisted only when none was stored; getUserId later reads
        // the stored value.
        localId = localId ?: UUID.randomUUID().toString().also {
            AppLifecycleManager.instance.context.preferenceStore().edit {
                this[userIdKey] = it
            }
        }

        getCrashlytics().setUserId(localId)
        getAnalytics().setUserId(localId)

        // Read synchronously from the values the Remote Config instance holds right now; the
        // refresh launched below may replace them.
        remoteConfigValues = fetchRemoteConfig()
        Log.d(TAG, "Starting app with remote config $remoteConfigValues")

        with(AppLifecycleManager.instance) {
            // The task launches the Play Services check in the given activity's lifecycleScope, so
            // the check is cancelled when that activity is destroyed.
            addTask(
                threshold = Threshold(percentBins = 0.99),
                task = { activity: FragmentActivity ->
                    activity.lifecycleScope.launch { ensurePlayServices(activity) }
                },
            )

            // The returned Result is ignored here, because failures stay inside it and nothing is
            // thrown.
            lifecycleOwner.lifecycleScope.launch {
                updateRemoteConfig()
            }
        }
    }

    private suspend fun ensurePlayServices(activity: FragmentActivity) {
        // Any failure of the await is caught, recorded with no extra keys and logged, so it does
        // not reach the launching coroutine.
        runCatching {
            GoogleApiAvailability.getInstance()
                .makeGooglePlayServicesAvailable(activity)
                .await()
        }.onFailure {
            recordException(it, emptyMap())
            Log.d(TAG, it.toString(), it)
        }
    }

    override fun addKeyListener(listener: KeyListener) {
        keyListeners.add(listener)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun removeFragment(fragment: SettingsFragment) {
        updateListeners.remove(fragment)
    }

    override fun addKey(key: String) {
        remoteConfigStore.addKey(key)
    }

    override fun getRemoteConfig(): Map<String, String> = remoteConfigValues

    /**
     * Reads through the shared AnalyticsHost instance; returns null when the key is absent or its
     * value was blank, because fetchRemoteConfig drops blank values.
     */
    override fun getRemoteConfigId(): String? =
        AnalyticsHost.instance.getRemoteConfig()["remoteConfigId"]

    /**
     * Throws IllegalArgumentException when no id is stored.
     */
    override fun getUserId(): String =
        requireNotNull(
            AppLifecycleManager.instance.context.preferenceStore().read().get(userIdKey)
        )

    /**
     * Adding the same observer twice to one lifecycle has no further effect, so calling this again
     * for a fragment only replaces its stored name.
     */
    override fun trackScreen(fragment: Fragment, screenName: String) {
        fragment.lifecycle.addObserver(this)
        screenNames[fragment] = screenName

        // A fragment that is already resumed gets no later onResume, so its view is logged here
        // directly.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            logScreenView(screenName)
        }
    }

    override fun logEvent(actionName: String, params: Map<String, String>) {
        eventTracker.logEvent(actionName)

        // Event names are cut to 40 characters, parameter values to 36
        getAnalytics().logEvent("M$actionName".truncate(40)) {
            for ((key, value) in params) {
                param(key, value.truncate(36))
            }
        }
    }

    override fun isCrashlyticsEnabled(): Boolean = getCrashlytics().didCrashOnPreviousExecution()

    override fun recordException(e: Throwable, additionalData: Map<String, Any?>) {
        // Each value is turned into a string, so null becomes the text "null"; the keys are set
        // before recordException so that they go with this report.
        getCrashlytics().setCustomKeys {
            additionalData.forEach { (name, value) ->
                key(name, value.toString())
            }
        }
        getCrashlytics().recordException(e)
    }

    override suspend fun reportError(e: Throwable?): Result<Any?> {
        return eventTracker.reportIssue(e, keyListeners)
    }

    override fun setCustomKey(value: Any?, key: String) {
        val stringValue: String = value.toString()

        // The store and the tracker receive the same string, so a null value is stored as "null"
        // in both.
        remoteConfigStore.setValue(key, stringValue)

        eventTracker.setValue(key, stringValue)
    }

    override fun createFeedbackIntent(title: String, message: String?): Intent {
        val emailSubject = eventTracker.appContext().getString(R.string.error_email_title) + " $title"
        val emailBody = buildString {
            // With a null message, the body starts with the two blank lines before the details.
            message?.let(::append)
            append("\n\n")
            append(eventTracker.appContext().getString(R.string.error_app))
            append(": ")
            append(AppLifecycleManager.instance.appName)
            append("\n")
            append(eventTracker.appContext().getString(R.string.error_version))
            append(": ")
            // Shows the version name followed by the code in parentheses, for example "2.1 (42)".
            append(AppLifecycleManager.instance.run { "$versionName ($versionCode)" })
            append("\n")
            append(eventTracker.appContext().getString(R.string.error_device))
            append(": ")
            append(Build.MANUFACTURER + " " + Build.MODEL)
            append("\n")
            append(eventTracker.appContext().getString(R.string.error_android))
            append(": ")
            append("Android " + Build.VERSION.RELEASE)
            append("\n")
            append(eventTracker.appContext().getString(R.string.error_message))
            append(": ")
            append(title)
            append("\n")
        }
        // ACTION_SENDTO with a bare mailto URI offers only email apps, and the recipient goes in
        // EXTRA_EMAIL.
        val emailIntent = Intent().apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }

        return Intent.createChooser(
            emailIntent,
            eventTracker.appContext().getString(R.string.error_send_email)
        )
    }

    override fun addUpdateListener(listener: ProviderState) {
        updateListeners.add(listener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        screenNames.remove(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        // LifecycleRegistry moves the pausing owner out of RESUMED before this runs, so the search
        // finds some other tracked owner that is still resumed; if there is none, the null name
        // logs nothing.
        val visibleOwner = screenNames.keys
            .find { it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }

        logScreenView(visibleOwner?.let { screenNames[it] })
    }

    override fun onResume(owner: LifecycleOwner) {
        // An owner with no stored screen name yet is skipped; trackScreen logs it once stored.
        screenNames[owner]?.let { logScreenView(it) }
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    /**
     * A null screen returns without touching the history or Analytics.
     */
    private fun logScreenView(screen: String?) {
        if (screen != null) {
            Log.d(TAG, "Logging screen view $screen")
            val history = eventTracker.screenHistory
            // Consecutive visits of the same screen are kept once
            if (history.lastOrNull() != screen) {
                history.add(screen)
            }
        }

        if (screen == null) return

        // After the 'M' prefix, only 35 characters of the screen name fit in the 36-character
        // limit.
        getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(
                FirebaseAnalytics.Param.SCREEN_NAME,
                "M$screen".truncate(36)
            )
        }
    }

    // Active and default values; blank values are left out
    private fun fetchRemoteConfig(): Map<String, String> {
        // Values are trimmed before the blank check, so "  x " is kept as "x" and "   " is
        // dropped.
        return FirebaseRemoteConfig.getInstance().all
            .mapNotNull { (key, value) ->
                value.asString().trim().takeUnless { it.isBlank() }?.let { key to it }
            }
            .toMap()
    }

    /**
     * Each stage runs only if the one before it succeeded: a connection wait of up to 5 seconds,
     * then the snapshot of the old map, then fetchAndActivate and a re-read; any exception becomes
     * a failed Result.
     */
    private suspend fun refreshRemoteConfig(): Result<Boolean> {
        return runCatching {
            URL("https://www.google.com/").awaitConnection(5.seconds).getOrThrow()
        }.mapCatching {
            remoteConfigValues
        }.mapCatching { old ->
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .await()

            remoteConfigValues = fetchRemoteConfig()

            // Map equality compares entries, so fetching identical values again gives false.
            !remoteConfigValues.equals(old)
        }
    }

    suspend fun updateRemoteConfig(): Result<Boolean> {
        // The store is synced and the listeners are notified only after a successful refresh that
        // changed the values; a failure or an unchanged map returns the Result and does nothing
        // else.
        return refreshRemoteConfig().also {
            if (it.getOrNull() == true) {
                Log.d(TAG, "Updated remote config $remoteConfigValues")

                remoteConfigStore.sync()

                updateListeners.forEach {
                    it.onRemoteConfigUpdated(remoteConfigValues)
                }
            }
        }
    }

    companion object {
        private const val TAG = "halo_firebase_lib"
        private const val SUPPORT_EMAIL = "contact@app.example"

        private fun getAnalytics(): FirebaseAnalytics = Firebase.analytics

        private fun getCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

        /**
         * Counts UTF-16 chars: truncate(3) turns "abcd" into "abc" and leaves "ab" unchanged.
         */
        private fun String.truncate(maxLength: Int): String =
            if (length > maxLength) substring(0 until maxLength) else this
    }
}
