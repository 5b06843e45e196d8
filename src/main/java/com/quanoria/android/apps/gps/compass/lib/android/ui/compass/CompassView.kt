package com.quanoria.android.apps.gps.compass.lib.android.ui.compass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.compass.CompassLayoutParams
import kotlin.math.cos
import kotlin.math.sin

/** The compass dial; its north marker is built from points on the dial's ring. */
class CompassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * The point [scale] ring radii from the centre at [degrees] clockwise from north (up): (x, y)
     * in pixels.
     */
    fun computePointOnRing(layout: CompassLayoutParams, degrees: Int, scale: Float): Pair<Double, Double> {
        val radians = Math.toRadians(degrees.toDouble())
        val distance = layout.radius * scale.toDouble()
        return Pair(layout.centerX + distance * sin(radians), layout.centerY - distance * cos(radians))
    }

    companion object {
        /** The heading, in degrees, the dial shows before the first reading. */
        const val INITIAL_VALUE = 0f
    }
}
