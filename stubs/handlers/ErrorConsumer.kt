// STAND-IN for CameraX's renderer error consumer: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package handlers

class ErrorConsumer(val kind: Int)
