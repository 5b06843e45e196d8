// STAND-IN for CameraX's surface request: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package camera

import android.view.Surface
import java.util.concurrent.Executor

class SurfaceRequestHandle {
    /** With no camera nothing draws to the surface; the consumer hears of it at once. */
    fun provideSurface(surface: Surface, executor: Executor, consumer: consumers.ResultConsumer) {
        executor.execute { consumer.accept(surface) }
    }
}
