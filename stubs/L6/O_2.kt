// STAND-IN for a Play services binder proxy (obfuscated L6.O_2), not among this build's libraries; only what CompatHolder calls.
package L6

import android.os.Parcel

open class O_2 {
    fun U0(): Parcel = Parcel.obtain()

    fun Z0(data: Parcel, code: Int) {
        data.recycle()
    }
}
