// STAND-IN for CameraX's FutureChain: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package futures

import concurrent.ListenableResult
import java.util.concurrent.Executor

class FutureChain(val source: ListenableResult) : ListenableResult {
    override fun addListener(listener: Runnable, executor: Executor) = source.addListener(listener, executor)

    companion object {
        @JvmStatic
        fun from(future: ListenableResult): FutureChain = FutureChain(future)
    }
}
