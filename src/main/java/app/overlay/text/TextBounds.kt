package app.overlay.text

import android.os.Parcel
import kotlin.math.sqrt

/**
 * The corners of a placed, rotated text box in pixels, and its position as canvas fractions.
 */
data class TextBounds(
    val position: Point2,
    val topLeft: Point2,
    val topRight: Point2,
    val bottomRight: Point2,
    val bottomLeft: Point2
) {

    fun writeToParcel(parcel: Parcel, flags: Int) {
        position.writeToParcel(parcel, flags)
        topLeft.writeToParcel(parcel, flags)
        topRight.writeToParcel(parcel, flags)
        bottomRight.writeToParcel(parcel, flags)
        bottomLeft.writeToParcel(parcel, flags)
    }

    companion object {
        /**
         * The unit normal of the edge from [a] to [b], as (x, y) factors of a point's (y, x): a
         * point inside the box, which runs top-left, top-right, bottom-right, bottom-left, has a
         * negative distance from the top, right and bottom edges and a positive one from the left
         * edge taken from top-left to bottom-left.
         */
        fun normal(a: Point2, b: Point2): Point2 {
            val dx = b.x - a.x
            val dy = b.y - a.y
            val length = sqrt(dx * dx + dy * dy)
            return Point2(-dx / length, dy / length)
        }
    }
}
