// STAND-IN for CameraX's session output configuration: CameraX is not among this build's
// libraries (and these machines have no camera), so this only holds the values it is built from.
package camera

import imaging.SurfaceDynamicRange

data class SurfaceOutputConfig(
    val surface: DeferredSurface,
    val sharedSurfaces: List<DeferredSurface>,
    val surfaceGroupId: Int,
    val dynamicRange: SurfaceDynamicRange,
)
