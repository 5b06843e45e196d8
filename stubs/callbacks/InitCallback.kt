// STAND-IN for CameraX's start-up future callback: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package callbacks

import camera.CameraRuntime

/**
 * Completes [completer] once the start-up chain ends.
 */
class InitCallback(val completer: adapter.FutureCompleter, val runtime: CameraRuntime, val kind: Int, val flag: Boolean) {
    fun onSuccess(result: Any?) {
        completer.set(null)
    }

    fun onFailure(t: Throwable) {
        completer.setException(t)
    }
}
