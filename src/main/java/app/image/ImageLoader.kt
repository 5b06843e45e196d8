package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import app.bridge.TextFactory
import app.overlay.text.Size2
import app.textstyle.ResultCache
import drawable.DrawableStyle
import drawable.DynamicDataBundle
import java.io.File

/**
 * Loads and prepares photo bitmaps.
 */
class ImageLoader {
    /** The text-photo styles as the preview and the editor save them. */
    val styleDao = ResultCache(capacity = 10)

    /**
     * Returns [bitmap] turned clockwise by [degrees].
     */
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The photo [file] decoded upright by its EXIF orientation; null if it can't be decoded. */
    fun loadBitmap(file: File): Bitmap? = ExifRotationCoroutine(file, this).invoke()

    /**
     * Draws each enabled text of [style] on [bitmap] (a mutable one) as the text-photo preview
     * lays it out and draws it, a data text with its value from [dataList]; returns [bitmap].
     */
    fun applyStyle(bitmap: Bitmap, style: DrawableStyle, dataList: List<DynamicDataBundle>): Bitmap {
        val values = dataList.flatMap { it.dynamicDataList }.associate { it.key to it.text }
        val canvas = Canvas(bitmap)
        style.drawableTexts.mapNotNull { TextFactory.toDrawableText(it, values) }.forEach { text ->
            text.layoutText(Size2(bitmap.width, bitmap.height))
            text.draw(canvas, shadowPaint = null)
        }
        return bitmap
    }
}
