/*
 * Bridges CameraX's image-saving callback into a suspending call, so a coroutine waiting on a
 * capture resumes once the file is written or fails.
 */
package app.app.callback

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes [continuation] with the saved capture, or with the capture's error.
 */
class Callback(
    val continuation: CancellableContinuation<ImageCapture.OutputFileResults?>,
) : ImageCapture.OnImageSavedCallback {

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // The suspended caller returns these results as its value.
        continuation.resume(outputFileResults)
    }

    override fun onError(exception: ImageCaptureException) {
        // The suspended caller throws this exception instead of returning.
        continuation.resumeWithException(exception)
    }
}
