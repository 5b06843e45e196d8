// STAND-IN for CameraX's GL render thread: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package render

import handlers.ErrorConsumer

class RenderThread {
    fun post(task: Runnable, onError: ErrorConsumer) {
        task.run()
    }
}
