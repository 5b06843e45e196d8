// STAND-IN for CameraX's ImageCaptureRotationOptionQuirk (the camera library is not among this
// build's libraries): devices whose JPEG rotation option the capture must not rely on.
package app.bridge

class RotationOptionQuirk
