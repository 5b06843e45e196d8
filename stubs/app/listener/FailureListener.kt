// STAND-IN for a camera pipeline's failure callback (the camera library is not among this build's
// libraries): a failed step with its error, message and progress, or an error with its exception.
package app.listener

interface FailureListener {
    fun onFailure(error: Throwable?, message: String?, progress: Float)

    fun onError(message: String?, exception: Exception?)
}
