package app.overlay.text

import android.os.Parcel
import kotlin.math.cos
import kotlin.math.sin

/**
 * A text box of textBounds size on a canvas of canvasBounds size; bounds holds where it was last
 * placed.
 */
data class TextGeometry(
    val textBounds: Size2,
    val canvasBounds: Size2,
    val bounds: TextBounds
) {

    /**
     * Puts the corners of the text box, centred on x, y (pixels) and turned by radians, into
     * bounds. The points are updated in place.
     */
    fun place(x: Float, y: Float, radians: Float) {
        val halfWidth = textBounds.width / 2f
        val halfHeight = textBounds.height / 2f
        val cos = cos(radians)
        val sin = sin(radians)
        fun corner(point: Point2, dx: Float, dy: Float) {
            point.x = x + dx * cos - dy * sin
            point.y = y + dx * sin + dy * cos
        }
        corner(bounds.topLeft, -halfWidth, -halfHeight)
        corner(bounds.topRight, halfWidth, -halfHeight)
        corner(bounds.bottomRight, halfWidth, halfHeight)
        corner(bounds.bottomLeft, -halfWidth, halfHeight)
    }

    /**
     * Stores x, y (pixels) as the position in canvas fractions.
     */
    fun translate(x: Float, y: Float) {
        bounds.position.x = x / canvasBounds.width
        bounds.position.y = y / canvasBounds.height
    }

    fun writeToParcel(parcel: Parcel, flags: Int) {
        textBounds.writeToParcel(parcel, flags)
        canvasBounds.writeToParcel(parcel, flags)
        bounds.writeToParcel(parcel, flags)
    }
}
