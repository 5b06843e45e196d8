// STAND-IN for CameraX's CameraCaptureResult (the camera library is not among this build's
// libraries): the camera's metadata of one capture.
package app.cameraconfig

interface CameraCaptureResult
