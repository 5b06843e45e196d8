package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import drawable.DynamicData
import drawable.MDrawParameters
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws the data rows of a request onto its photo and writes the result as a JPEG.
 */
class ImageProcessor {
    private val loader = ImageLoader()

    /**
     * Decodes the input photo upright (by its EXIF orientation), draws every row of every bundle
     * onto it and writes it to the output file at the request's quality (0..1 as JPEG 0..100).
     * The input file is left as it was. Returns the request.
     */
    suspend fun draw(request: MDrawParameters): MDrawParameters = withContext(Dispatchers.IO) {
        val decoded = requireNotNull(ExifRotationCoroutine(request.inputFile, loader).invoke()) { "Cannot decode ${request.inputFile}" }
        // A rotated bitmap may come back immutable, and a Canvas needs a mutable one.
        val bitmap = if (decoded.isMutable) decoded else decoded.copy(Bitmap.Config.ARGB_8888, true)
        drawRows(bitmap, request.dataList.flatMap { it.dynamicDataList })
        FileOutputStream(request.outputFile).use { output ->
            check(bitmap.compress(Bitmap.CompressFormat.JPEG, (request.quality * 100).roundToInt(), output)) { "Cannot write ${request.outputFile}" }
        }
        request
    }

    /**
     * One row a line, as "name: text", in white on a half-dark band along the bottom edge. The
     * text is 1/30 of the shorter side high.
     */
    private fun drawRows(bitmap: Bitmap, rows: List<DynamicData>) {
        if (rows.isEmpty()) return
        val canvas = Canvas(bitmap)
        val textSize = min(bitmap.width, bitmap.height) / 30f
        val lineHeight = textSize * 1.3f
        val margin = textSize / 2
        val top = bitmap.height - rows.size * lineHeight - 2 * margin
        val band = Paint().apply { color = Color.argb(128, 0, 0, 0) }
        canvas.drawRect(0f, top, bitmap.width.toFloat(), bitmap.height.toFloat(), band)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            this.textSize = textSize
        }
        rows.forEachIndexed { index, row ->
            canvas.drawText("${row.dataName}: ${row.text}", margin, top + margin + index * lineHeight + textSize, paint)
        }
    }
}
