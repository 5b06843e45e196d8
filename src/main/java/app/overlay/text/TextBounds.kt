package app.overlay.text

import android.os.Parcel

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
}
