// An R8-merged helper (filed under com.facebook.appevents): the completed-task factory the report
// senders call (Play services' Tasks.forResult), and the in-house recommendation library's prompt
// limit, which puts the feedback sheet in the app-start sequence.
package com.facebook.appevents

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.analytics.FeedbackEvent
import app.feedback.FeedbackLaunchCoroutine
import app.fragment.Context2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlin.time.Duration
import java.util.WeakHashMap
import kotlinx.coroutines.launch
import t4.AppLifecycleManager
import t4.AppStartPriority
import t4.AppStartResult
import t4.DisplayingData
import t4.NothingToDisplay
import t4.OnAppStartListener

object m_2 {
    @JvmStatic
    fun <T> p(value: T?): Task<T?> = Tasks.forResult(value)

    private val limits = WeakHashMap<AppLifecycleManager, HashMap<String, RateLimit>>()

    /**
     * The prompt [name] (the feedback sheet's) in [manager]'s app-start sequence, one per name.
     */
    @JvmStatic
    fun r(manager: AppLifecycleManager, name: String, period: Duration, maxCount: Int, minInterval: Duration): RateLimit =
        synchronized(limits) {
            limits.getOrPut(manager) { HashMap() }.getOrPut(name) { RateLimit(manager, name, period, maxCount, minInterval) }
        }

    /**
     * Counts the app starts; the prompt shows at a start once the app was started [maxCount] times
     * and [period] has passed since its first start, again no sooner than [minInterval] after it last
     * showed, and never after its "sent" event (FeedbackEvent 4) is posted.
     */
    class RateLimit(manager: AppLifecycleManager, val name: String, val period: Duration, val maxCount: Int, val minInterval: Duration) :
        OnAppStartListener {
        private val prefs = manager.context.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE)

        init {
            manager.registerListener(this, AppStartPriority(0.9))
        }

        override suspend fun onAppStart(activity: Context2): AppStartResult {
            val now = System.currentTimeMillis()
            val starts = prefs.getInt("${name}Starts", 0) + 1
            val firstStart = prefs.getLong("${name}FirstStart", now)
            prefs.edit().putInt("${name}Starts", starts).putLong("${name}FirstStart", firstStart).apply()
            val due = !prefs.getBoolean("${name}Sent", false) && starts >= maxCount &&
                now - firstStart >= period.inWholeMilliseconds &&
                now - prefs.getLong("${name}Shown", 0L) >= minInterval.inWholeMilliseconds
            if (!due) return NothingToDisplay
            prefs.edit().putLong("${name}Shown", now).apply()
            return DisplayingData { activity.lifecycleScope.launch { FeedbackLaunchCoroutine(this, activity).launch() } }
        }

        fun post(event: Any) {
            if (event == FeedbackEvent(4)) prefs.edit().putBoolean("${name}Sent", true).apply()
        }
    }
}
