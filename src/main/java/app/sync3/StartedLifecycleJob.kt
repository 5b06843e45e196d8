/*
 * Runs WhileStartedJob each time the lifecycle reaches STARTED and cancels it when the lifecycle
 * drops below STARTED. invoke suspends until the lifecycle is destroyed.
 */
package app.sync3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class StartedLifecycleJob(
    private val lifecycle: Lifecycle,
    private val owner: AuthEventHandler,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, WhileStartedJob(owner))
    }
}
