package app.image

import android.graphics.Bitmap
import drawable.DrawableStyle
import drawable.MDrawParameters
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws the data rows of a request onto its photo in the request's style and writes the result as
 * a JPEG.
 */
class ImageProcessor {
    private val loader = ImageLoader()

    /**
     * Decodes the input photo upright (by its EXIF orientation), draws the rows on it in the stored
     * style of the request's style id (or the default style) and writes it to the output file at
     * the request's quality (0..1 as JPEG 0..100). The input file is left as it was. Returns the
     * request.
     */
    suspend fun draw(request: MDrawParameters): MDrawParameters = withContext(Dispatchers.IO) {
        val decoded = requireNotNull(ImageFileLoader(0, request, loader).invoke() as Bitmap?) { "Cannot decode ${request.inputFile}" }
        // A rotated bitmap may come back immutable, and a Canvas needs a mutable one.
        val bitmap = if (decoded.isMutable) decoded else decoded.copy(Bitmap.Config.ARGB_8888, true)
        val style = ImageFileLoader(1, request, loader).invoke() as DrawableStyle
        BitmapTransformCoroutine(loader, bitmap, style, request).invoke()
        FileOutputStream(request.outputFile).use { output ->
            check(bitmap.compress(Bitmap.CompressFormat.JPEG, (request.quality * 100).roundToInt(), output)) { "Cannot write ${request.outputFile}" }
        }
        request
    }
}
