/*
 * Captures the elevation chart view into a bitmap and adds it, followed by the fragment's
 * elevation translation, to a list of results. A companion function hands one bitmap to an image
 * renderer, taking the output file and quality from the draw parameters.
 */
package app.radar.elevation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.export.ImageRenderer
import drawable.MDrawParameters
import app.util.isNightMode
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment

/**
 * Draws the elevation chart onto an ARGB_8888 bitmap with a theme-matching background and
 * returns it together with the fragment's translated elevation.
 */
suspend fun captureElevationCharts(
    fragment: ElevationFragment
): List<Result<Bitmap>> = buildList {
    val view = fragment.binding.elevationChart
    add(runCatching {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects that,
        // so this check makes the first entry a failed Result with a clear message instead.
        require(view.width != 0 && view.height != 0) { "View not drawn yet" }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // An ARGB_8888 bitmap starts fully transparent, so the canvas is filled first to give the
        // image an opaque background that matches the theme.
        canvas.drawColor(if (isNightMode(view.context)) Color.BLACK else Color.WHITE)
        view.draw(canvas)
        bitmap
    })
    add(fragment.elevationTranslator.translateElevation())
}


suspend fun renderElevationChart(
    renderer: ImageRenderer,
    bitmap: Bitmap,
    params: MDrawParameters
): Any {
    val outputFile = params.outputFile
    return renderer.render(outputFile, bitmap, params.quality)
}
