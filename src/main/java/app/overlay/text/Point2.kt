package app.overlay.text

import android.os.Parcel

/**
 * A point; the text metrics keep it as canvas fractions, the text bounds in pixels.
 */
data class Point2(var x: Float = 0f, var y: Float = 0f) {

    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
    }
}
