// STAND-IN for CameraX's future callback listener: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package futures

import callbacks.InitCallback
import concurrent.ListenableResult

class ChainListener(val future: ListenableResult, val kind: Int, val callback: InitCallback) : Runnable {
    override fun run() {
        val done = future as? ImmediateFuture
        if (done != null && done.kind == 1) callback.onFailure(done.value as Throwable) else callback.onSuccess(done?.value)
    }
}
