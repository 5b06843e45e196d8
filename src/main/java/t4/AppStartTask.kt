package t4

import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends one Unit into the flow of TaskRegistration for each low-memory event.
 */
class AppStartTask(
    private val scope: ProducerScope<Unit>,
    private val manager: AppLifecycleManager,
) : LowMemoryListener {
    override fun onLowMemory() {
        scope.trySend(Unit)
    }
}
