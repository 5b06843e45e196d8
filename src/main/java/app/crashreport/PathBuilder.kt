package app.crashreport

import android.graphics.PointF

/**
 * Collects the points of a path in the order they are added.
 */
class PathBuilder {
    val points = mutableListOf<PointF>()

    fun addPoint(x: Float, y: Float) {
        points.add(PointF(x, y))
    }
}
