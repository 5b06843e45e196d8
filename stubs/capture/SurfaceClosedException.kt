// STAND-IN for CameraX's SurfaceClosedException: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package capture

class SurfaceClosedException(message: String, val surface: ManagedSurface?) : Exception(message)
