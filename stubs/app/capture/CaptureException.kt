// STAND-IN for CameraX's ImageCaptureException (the camera library is not among this build's
// libraries): a capture that failed with [message], caused by [cause].
package app.capture

class CaptureException(message: String?, cause: Throwable?) : Exception(message, cause)
