/*
 * Collects a tracker's constraint states for one WorkSpec and hands each state to a listener,
 * until the collecting coroutine is cancelled.
 */
package net.sydalia

import androidx.work.impl.model.WorkSpec
import tracker.WorkConstraintsTracker

class ConstraintTrackerCollector(
    private val source: WorkConstraintsTracker,
    private val workSpec: WorkSpec,
    private val listener: ConstraintsListener,
) {
    suspend fun run() {
        source.track(workSpec).collect { state ->
            listener.onConstraintsChanged(workSpec, state)
        }
    }
}
