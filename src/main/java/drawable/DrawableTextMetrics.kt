/*
 * Parcelable size, rotation, position and swizzle flag for one orientation of a text. The values
 * are validated on construction, so a parcel carrying out-of-range values fails when read back.
 * Both directions use the order textSize, rotation, position, flag.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

data class DrawableTextMetrics(
    val textSize: Double,
    val rotation: Double,
    val position: TextPosition,
    val shouldSwizzle: Boolean,
) : Parcelable {
    init {
        // Bounds are inclusive: -1.0 passes, 1.5 throws.
        if (rotation !in -1.0..1.0) {
            throw IllegalArgumentException("rotation ($rotation) has to be between -1.0 and 1.0")
        }
        // textSize is bounded 0.0..1.0 inclusive, so 0.0 is accepted.
        if (textSize !in 0.0..1.0) {
            throw IllegalArgumentException("textSize ($textSize) has to be between 0.0 and 1.0")
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(textSize)
        dest.writeDouble(rotation)
        position.writeToParcel(dest, flags)
        // The flag is stored as an int, 1 or 0; reading treats any nonzero int as true.
        dest.writeInt(if (shouldSwizzle) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableTextMetrics> = object : Parcelable.Creator<DrawableTextMetrics> {
            override fun createFromParcel(parcel: Parcel): DrawableTextMetrics {
                val textSize = parcel.readDouble()
                val rotation = parcel.readDouble()
                val position = TextPosition.CREATOR.createFromParcel(parcel)
                val shouldSwizzle = parcel.readInt() != 0
                return DrawableTextMetrics(textSize, rotation, position, shouldSwizzle)
            }

            override fun newArray(size: Int): Array<DrawableTextMetrics?> = arrayOfNulls(size)
        }
    }
}
