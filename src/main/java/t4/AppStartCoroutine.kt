/*
 * Runs the registered app-start listeners for one activity in ascending priority order. It stops
 * early on a lifecycle cancellation, a destroyed activity or a DisplayingData result.
 */
package t4

import android.util.Log
import app.fragment.Context2
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

class AppStartCoroutine(
    private val manager: AppLifecycleManager,
    private val activity: Context2,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Set before any listener runs so that AppLifecycleManager.onStart skips overlapping
        // starts while this activity is alive.
        manager.lastActivity = WeakReference(activity)

        // Once a ProceedWithStart result ran, only optional tasks are still called
        var executedNonOptionalTask = false
        // The snapshot is taken under lock so that registrations made during a suspension do not
        // disturb the loop; lower values run first.
        val sortedPriorities = synchronized(manager.lock) {
            manager.priorityMap.toList()
        }.sortedBy { it.second.value() }

        for ((listener, priority) in sortedPriorities) {

            if (manager.lifecycleCancellations.isNotEmpty()) {
                Log.d(
                    "halo_lifecycle_lib",
                    "Not calling app start cause its cancelled by lifecycles - ${manager.lifecycleCancellations}",
                )
                return
            }

            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                Log.d("halo_lifecycle_lib", "Not calling app start cause activity is destroyed")
                return
            }

            // Example: A at 0.1 returns NothingToDisplay and B at 0.3 returns ProceedWithStart. C
            // at 0.5 with a plain priority is then skipped, while D at 0.7 with OptionalStartTask
            // still runs.
            if (priority is OptionalStartTask || !executedNonOptionalTask) {
                val result = listener.onAppStart(activity)
                Log.d("halo_lifecycle_lib", "Running app start $listener with result $result")
                when (result) {
                    is DisplayingData -> {
                        // The task runs and every later listener, optional ones included, is
                        // skipped.
                        result.task()
                        return
                    }
                    is ProceedWithStart -> {
                        executedNonOptionalTask = true
                        result.action()
                    }
                    NothingToDisplay -> {}
                }
            }
        }
    }
}
