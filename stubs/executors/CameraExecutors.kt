// STAND-IN for CameraX's executors (CameraXExecutors.directExecutor): CameraX is not among this build's
// libraries; an executor that runs on the calling thread.
package executors

import java.util.concurrent.Executor

object CameraExecutors {
    @JvmStatic
    fun direct(): Executor = Executor { it.run() }
}
