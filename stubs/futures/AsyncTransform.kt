// STAND-IN for CameraX's AsyncFunction: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package futures

import concurrent.ListenableResult

interface AsyncTransform {
    fun apply(o: Any?): ListenableResult
}
