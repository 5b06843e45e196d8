package app.compass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/** The compass needle; its tip triangle is built from points around the needle's centre. */
class NeedleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * The point [scale] needle lengths from the centre at [degrees] clockwise from the needle's
     * direction (up): (x, y) in pixels.
     */
    fun computePoint(layout: NeedleLayoutParams, degrees: Float, scale: Float): Pair<Double, Double> {
        val radians = Math.toRadians(degrees.toDouble())
        val distance = layout.length * scale.toDouble()
        return Pair(layout.centerX + distance * sin(radians), layout.centerY - distance * cos(radians))
    }
}
