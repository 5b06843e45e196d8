package app.auth3

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable singleton marking a Facebook session: it writes one int, and CREATOR consumes that
 * int and returns the same object, so every read gives back this instance.
 */
object FacebookProvider : SessionParcelable {

    override fun describeContents(): Int = 0

    // The singleton carries no state; only a marker value is written
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun equals(other: Any?): Boolean = other is FacebookProvider

    override fun hashCode(): Int = -1555326305

    override fun toString(): String = "Facebook"

    @JvmField
    val CREATOR: Parcelable.Creator<FacebookProvider> = object : Parcelable.Creator<FacebookProvider> {
        override fun createFromParcel(source: Parcel): FacebookProvider {
            // The marker is read and dropped so the parcel position moves past what writeToParcel
            // wrote.
            source.readInt()
            return FacebookProvider
        }

        override fun newArray(size: Int): Array<FacebookProvider?> = arrayOfNulls(size)
    }
}
