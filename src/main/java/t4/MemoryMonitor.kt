/*
 * Watches heap usage and tells low-memory listeners when less than a fifth of the maximum heap is
 * free. It observes the given lifecycle, and each start calls startIfNeeded. That launches one
 * PeriodicMemoryCheck while listeners exist and clears monitorJob when the job ends, so a later
 * start or registration can launch again.
 */
package t4

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.seconds

class MemoryMonitor(
    val lifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    var lastLowMemoryTime: Instant? = null

    val listeners = mutableSetOf<LowMemoryListener>()

    private var monitorJob: Job? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        startIfNeeded()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    fun startIfNeeded() {
        // Does nothing if a check is already running or there are no listeners.
        if (monitorJob != null || listeners.isEmpty()) return
        monitorJob = lifecycleOwner.lifecycleScope.launch {
            PeriodicMemoryCheck(this@MemoryMonitor)(this)
        }.also { job ->
            job.invokeOnCompletion { monitorJob = null }
        }
    }

    fun checkLowMemory() {
        val runtime = Runtime.getRuntime()
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        val maxMemory = runtime.maxMemory()
        val freeMemory = maxMemory - usedMemory
        // Example: max 256 MB, total 240 MB and free 20 MB give used 220 MB and free 36 MB, a
        // ratio of about 0.14, which is below 0.2.
        val availableMemoryPercentage = freeMemory.toDouble() / maxMemory
        if (availableMemoryPercentage < 0.2) {
            // Notify listeners at most once per 10 seconds
            if (lastLowMemoryTime != null && (lastLowMemoryTime!! - Clock.System.now()).absoluteValue <= 10.seconds) {
                return
            }

            // The time is recorded only when listeners are notified, so the window counts from the
            // last notification.
            lastLowMemoryTime = Clock.System.now()
            listeners.forEach { it.onLowMemory() }
        }
    }
}
