// STAND-IN for CameraX's Futures helpers: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package futures

import concurrent.ListenableResult
import java.util.concurrent.Executor

object FutureOps {
    /** The future [transform] gives for the input's value (the input is taken as done). */
    @JvmStatic
    fun transformAsync(input: ListenableResult, transform: AsyncTransform, executor: Executor): ListenableResult =
        transform.apply((input as? ImmediateFuture)?.value)
}
