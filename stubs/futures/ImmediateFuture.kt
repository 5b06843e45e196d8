// STAND-IN for CameraX's immediate future: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package futures

import concurrent.ListenableResult
import java.util.concurrent.Executor

/**
 * A future already done: with [value] when [kind] is 0, failed with it when [kind] is 1.
 */
class ImmediateFuture(val kind: Int, val value: Any?) : ListenableResult {
    override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)

    companion object {
        @JvmField
        val EMPTY = ImmediateFuture(0, null)
    }
}
