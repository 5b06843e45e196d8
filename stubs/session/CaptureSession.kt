// STAND-IN for CameraX's capture session: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package session

class CaptureSession
