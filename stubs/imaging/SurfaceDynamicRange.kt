// STAND-IN for CameraX's dynamic range: CameraX is not among this build's libraries (and these
// machines have no camera), so this only holds the encoding and bit depth.
package imaging

data class SurfaceDynamicRange(val encoding: Int, val bitDepth: Int)
