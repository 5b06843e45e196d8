// STAND-IN for CameraX's start-up step: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package startup

import camera.CameraRuntime
import concurrent.ListenableResult
import futures.AsyncTransform
import futures.ImmediateFuture

class StartupStep(val kind: Int, val runtime: CameraRuntime) : AsyncTransform {
    override fun apply(o: Any?): ListenableResult = ImmediateFuture.EMPTY
}
