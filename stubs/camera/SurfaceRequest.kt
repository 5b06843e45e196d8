// STAND-IN for CameraX's surface request (SurfaceRequest): CameraX is not among this build's libraries
// (and these machines have no camera), so no request is ever made; it holds the requested size.
package camera

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

class SurfaceRequest(val resolution: Size) {
    /** Hands [surface] to the camera; [onResult] runs on [executor] once the camera is done with it. */
    fun provideSurface(surface: Surface, executor: Executor, onResult: (Any) -> Unit) {
        executor.execute { onResult(Unit) }
    }
}
