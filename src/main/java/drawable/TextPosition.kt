/*
 * Parcels a position as two doubles, x then y. createFromParcel reads them in the same order, so
 * changing either side would swap the axes.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a text stands on the photo, relative to its size (0.5, 0.5 is the centre).
 */
data class TextPosition(
    val x: Double,
    val y: Double,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(x)
        dest.writeDouble(y)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPosition> = object : Parcelable.Creator<TextPosition> {
            override fun createFromParcel(parcel: Parcel): TextPosition {
                val x = parcel.readDouble()
                val y = parcel.readDouble()
                return TextPosition(x, y)
            }

            override fun newArray(size: Int): Array<TextPosition?> = arrayOfNulls(size)
        }
    }
}
