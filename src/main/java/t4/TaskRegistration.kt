/*
 * Registers an AppStartTask built on the producer scope as a low-memory listener and starts
 * monitoring if needed; awaitClose removes it once the channel closes.
 */
package t4

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class TaskRegistration(private val manager: AppLifecycleManager) {
    suspend operator fun invoke(scope: ProducerScope<Unit>) {
        val task = AppStartTask(scope, manager)

        val memoryMonitor = manager.memoryMonitor
        memoryMonitor.listeners.add(task)
        memoryMonitor.startIfNeeded()

        scope.awaitClose { manager.memoryMonitor.listeners.remove(task) }
    }
}
