/*
 * Decodes an image file into a mutable RGB_565 bitmap and rotates it by the angle that its EXIF
 * Orientation tag gives, using the loader's rotate.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import java.io.File

class ExifRotationCoroutine(
    private val file: File,
    private val loader: ImageLoader
) {
    operator fun invoke(): Bitmap? {
        val filePath = file.path
        val options = BitmapFactory.Options().apply {
            inMutable = true
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        var bitmap = BitmapFactory.decodeFile(filePath, options)
        
        val exif = ExifInterface(filePath)
        // Only 90, 180 and 270 rotate the bitmap; a missing tag reads as 0 and, like any other
        // value, returns the decoded bitmap unchanged.
        when (exif.getAttributeInt("Orientation", 0)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = loader.rotate(bitmap!!, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = loader.rotate(bitmap!!, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = loader.rotate(bitmap!!, 270f)
        }
        return bitmap
    }
}
