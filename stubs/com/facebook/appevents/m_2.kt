// STAND-IN for an R8-merged helper of a bundled library (filed under com.facebook.appevents): the
// completed-task factory the report senders call (Play services' Tasks.forResult).
package com.facebook.appevents

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlin.time.Duration
import t4.AppLifecycleManager

object m_2 {
    @JvmStatic
    fun <T> p(value: T?): Task<T?> = Tasks.forResult(value)

    /**
     * The rate limit of the prompt [name] (the feedback sheet's): at most [maxCount] times within
     * [period], at least [minInterval] apart.
     */
    @JvmStatic
    fun r(manager: AppLifecycleManager, name: String, period: Duration, maxCount: Int, minInterval: Duration): RateLimit =
        RateLimit(name, period, maxCount, minInterval)

    class RateLimit(val name: String, val period: Duration, val maxCount: Int, val minInterval: Duration)
}
