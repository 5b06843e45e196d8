package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.graphics.withTranslation
import app.consent.CapturedSnapshot
import app.crashreport.VariantHandler
import java.io.File

/**
 * Draws one tutorial page per snapshot and writes each as a PNG file into the app's cache. A page
 * is the screenshot dimmed, except the step's part (the container's size, centred on the step's
 * point), over which the container is drawn; the step's name stands above that part when it lies
 * in the lower half of the screenshot, below it otherwise.
 */
internal fun VariantHandler.saveScreenshot(snapshots: List<CapturedSnapshot>): List<File> =
    snapshots.map { snapshot ->
        val page = drawPage(snapshot)
        File.createTempFile("screenshot", ".png", snapshot.screenShotView.context.cacheDir).also { file ->
            file.outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

private fun drawPage(snapshot: CapturedSnapshot): Bitmap {
    // The screenshot is shared by every snapshot, so each page draws on its own copy.
    val page = snapshot.screenShot.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(page)
    val container = snapshot.container
    val point = snapshot.screenShotPoint
    val left = point.x - container.width / 2
    val top = point.y - container.height / 2
    val part = Rect(left, top, left + container.width, top + container.height)

    canvas.drawColor(Color.argb(160, 0, 0, 0))
    canvas.drawBitmap(snapshot.screenShot, part, part, null)
    canvas.drawBitmap(container, left.toFloat(), top.toFloat(), null)

    val density = snapshot.screenShotView.resources.displayMetrics.density
    val margin = (16 * density).toInt()
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 20 * density
    }
    val text = StaticLayout.Builder.obtain(snapshot.name, 0, snapshot.name.length, paint, page.width - 2 * margin)
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .build()
    val textTop = if (point.y > page.height / 2) part.top - margin - text.height else part.bottom + margin
    canvas.withTranslation(margin.toFloat(), textTop.coerceIn(0, maxOf(0, page.height - text.height)).toFloat()) {
        text.draw(this)
    }
    return page
}
