package app.auth3

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable singleton marking a Google session: it writes one int, and CREATOR reads that int
 * back and returns the same object, so equality holds by type.
 */
object GoogleProvider : SessionParcelable {

    override fun describeContents(): Int = 0

    // The singleton carries no state; only a marker value is written
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun equals(other: Any?): Boolean = other is GoogleProvider

    override fun hashCode(): Int = 2109571154

    override fun toString(): String = "Google"

    @JvmField
    val CREATOR: Parcelable.Creator<GoogleProvider> = object : Parcelable.Creator<GoogleProvider> {
        override fun createFromParcel(source: Parcel): GoogleProvider {
            // Consumes the marker so later reads from the parcel start after it.
            source.readInt()
            return GoogleProvider
        }

        override fun newArray(size: Int): Array<GoogleProvider?> = arrayOfNulls(size)
    }
}
