// STAND-IN for Play services' parcel codecs (obfuscated T6.g_2), not among this build's libraries.
package T6

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

object g_2 {
    @JvmStatic
    fun c(parcel: Parcel, value: Parcelable?) {
        parcel.writeParcelable(value, 0)
    }

    /** A parcelable written as a presence flag and its fields. */
    @JvmStatic
    fun <T : Parcelable> a(parcel: Parcel, creator: Parcelable.Creator<T>): T? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)

    /** Checks that the call's data is all read (nothing to check here). */
    @JvmStatic
    fun b(parcel: Parcel) {}

    @JvmStatic
    fun d(parcel: Parcel, value: IInterface?) {
        parcel.writeStrongBinder(value?.asBinder())
    }
}
