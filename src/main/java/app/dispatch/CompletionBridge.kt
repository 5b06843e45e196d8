package app.dispatch

import adapter.FutureCompleter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * Completes [completer] with [job]'s outcome once it ends: its value, its cancellation or its
 * failure.
 */
class CompletionBridge(val completer: FutureCompleter, val kind: Int, val job: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> completer.set((job as Deferred<*>).getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
