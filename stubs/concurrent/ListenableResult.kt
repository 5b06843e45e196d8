// STAND-IN for CameraX's ListenableFuture use: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package concurrent

import java.util.concurrent.Executor

interface ListenableResult {
    fun addListener(listener: Runnable, executor: Executor)
}
