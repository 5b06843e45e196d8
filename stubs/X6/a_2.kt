// STAND-IN for a Play services location binder proxy (obfuscated X6.a_2), not among this build's libraries; only what CompatHolder calls.
package X6

import android.os.Parcel

open class a_2 {
    fun U0(): Parcel = Parcel.obtain()

    fun X0(data: Parcel, code: Int) {
        data.recycle()
    }
}
