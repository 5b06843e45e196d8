// STAND-IN for CameraX's CameraCaptureResultImageInfo (the camera library is not among this build's
// libraries): an image's info carrying the capture result it came with.
package app.imageinfo

import app.cameraconfig.CameraCaptureResult

class CaptureResultImageInfo(val captureResult: CameraCaptureResult)
