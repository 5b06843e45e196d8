// STAND-IN for CameraX's TextureView implementation: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package preview

import camera.SurfaceRequestHandle

class TexturePreview(val surfaceRequest: SurfaceRequestHandle)
