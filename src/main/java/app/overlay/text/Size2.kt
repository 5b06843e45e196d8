package app.overlay.text

import android.os.Parcel

/**
 * A width and height in pixels; zero until a real size is copied in.
 */
data class Size2(var width: Float = 0f, var height: Float = 0f) {

    constructor(width: Int, height: Int) : this(width.toFloat(), height.toFloat())

    fun isValid(): Boolean = width > 0f && height > 0f

    fun copyFrom(other: Size2) {
        width = other.width
        height = other.height
    }

    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(width)
        parcel.writeFloat(height)
    }
}
