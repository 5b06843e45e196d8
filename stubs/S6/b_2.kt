// STAND-IN for Play services' parcel writer (obfuscated S6.b_2), not among this build's libraries; only what CompatHolder calls.
package S6

import android.os.Parcel

object b_2 {
    @JvmStatic
    fun b(parcel: Parcel, value: Any?) {}
}
