// STAND-IN for CameraX's preview surface provider (Preview.SurfaceProvider): CameraX is not among this
// build's libraries (and these machines have no camera).
package camera

interface SurfaceProvider {
    fun onSurfaceRequested(request: SurfaceRequest)
}
