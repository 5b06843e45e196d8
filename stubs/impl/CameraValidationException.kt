// STAND-IN for CameraX's CameraValidator.CameraIdListIncorrectException (renamed
// impl.CameraValidationException), which is not among this build's libraries.
package impl

class CameraValidationException(message: String, cause: Throwable?) : Exception(message, cause)
