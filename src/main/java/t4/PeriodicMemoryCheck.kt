/*
 * Polls memory once a second while the monitor has listeners and its owner is at least STARTED;
 * once the loop ends, startIfNeeded can launch it again.
 */
package t4

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class PeriodicMemoryCheck(
    private val monitor: MemoryMonitor,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends first so that startIfNeeded stores monitorJob before this coroutine can
        // complete.
        delay(1.milliseconds)
        while (
            monitor.listeners.isNotEmpty()
            && monitor.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            monitor.checkLowMemory()
            delay(1.seconds)
        }
    }
}
