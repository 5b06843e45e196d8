/*
 * Holds the shared log tag and timeout, and starts tracker collection for a WorkSpec as its own
 * cancellable job.
 */
package net.sydalia

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tracker.WorkConstraintsTracker

object WorkConstraintsTrackers {

    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
    const val DEFAULT_TIMEOUT_MILLIS = 1000L

    @JvmStatic
    fun WorkConstraintsTracker.createTrackerFlow(
        workSpec: WorkSpec,
        dispatcher: CoroutineDispatcher,
        listener: ConstraintsListener,
    ): Job {
        // A fresh Job with no parent; the caller cancels it to stop collection, since the scope's
        // launch is its child.
        val tracker = Job()
        CoroutineScope(dispatcher + tracker).launch {
            ConstraintTrackerCollector(
                source = this@createTrackerFlow,
                workSpec = workSpec,
                listener = listener,
            ).run()
        }
        return tracker
    }
}
