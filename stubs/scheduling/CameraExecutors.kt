// STAND-IN for CameraX's CameraXExecutors: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package scheduling

import executors.DirectExecutor
import java.util.concurrent.Executor

object CameraExecutors {
    @JvmStatic
    fun directExecutor(): Executor = DirectExecutor.INSTANCE
}
