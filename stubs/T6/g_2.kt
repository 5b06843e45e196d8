// STAND-IN for Play services' parcel writer (obfuscated T6.g_2), not among this build's libraries; only what CompatHolder calls.
package T6

import android.os.Parcel
import android.os.Parcelable

object g_2 {
    @JvmStatic
    fun c(parcel: Parcel, value: Parcelable?) {
        parcel.writeParcelable(value, 0)
    }
}
