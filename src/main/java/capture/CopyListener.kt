package capture

import android.graphics.Bitmap
import android.view.PixelCopy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with [bitmap] once PixelCopy has filled it; a failed copy resumes it with
 * an exception naming PixelCopy's result code.
 */
class CopyListener(
    private val continuation: Continuation<Bitmap>,
    private val bitmap: Bitmap,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            continuation.resume(bitmap)
        } else {
            continuation.resumeWithException(IllegalStateException("PixelCopy failed: $copyResult"))
        }
    }
}
