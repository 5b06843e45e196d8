package app.image

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Loads and prepares photo bitmaps.
 */
class ImageLoader {
    /**
     * Returns [bitmap] turned clockwise by [degrees].
     */
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
