// STAND-IN for CameraX's DynamicRange (filed as app.camera.core.DynamicRange), which is not among
// this build's libraries: an encoding and bit depth.
package app.camera.core

class DynamicRange(val encoding: Int, val bitDepth: Int)
