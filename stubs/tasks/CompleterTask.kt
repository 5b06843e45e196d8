// STAND-IN for CameraX's completer tasks: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package tasks

import adapter.FutureCompleter
import functions.Producer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sets [completer] with the producer's value, unless cancelled first; the renderer form completes
 * with no value.
 */
class CompleterTask(
    private val cancelled: AtomicBoolean?,
    private val completer: FutureCompleter,
    private val producer: Producer?,
) : Runnable {
    constructor(renderer: Any?, config: Any?, completer: FutureCompleter, kind: Int) : this(null, completer, null)

    override fun run() {
        if (cancelled?.get() == true) return
        try {
            completer.set(producer?.produce())
        } catch (e: Exception) {
            completer.setException(e)
        }
    }
}
