// STAND-IN for Play services' parcel writer (obfuscated N6.h_2), not among this build's libraries; only what CompatHolder calls.
package N6

import android.os.Parcel

object h_2 {
    @JvmStatic
    fun c(parcel: Parcel, value: Any?) {}
}
