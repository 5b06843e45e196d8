// STAND-IN for CameraX's initialization task (CameraX initInternal): CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package bootstrap

import camera.CameraRuntime
import java.util.concurrent.Executor

/**
 * With no camera to set up, the start-up completes at once with no result.
 */
class InitRunnable(
    val runtime: CameraRuntime,
    val context: Any?,
    val executor: Executor,
    val completer: adapter.FutureCompleter,
    val startTime: Long,
    val kind: Int,
) : Runnable {
    override fun run() {
        completer.set(null)
    }
}
