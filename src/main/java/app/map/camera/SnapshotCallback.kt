package app.map.camera

import android.graphics.Bitmap
import kotlin.coroutines.Continuation

/**
 * Waits for a map's snapshot: MapCallbackStub resumes [continuation] with the bitmap.
 */
interface SnapshotCallback {
    val continuation: Continuation<Bitmap?>
}
