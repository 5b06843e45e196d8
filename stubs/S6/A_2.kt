// STAND-IN for the geofencing service binder proxy (obfuscated S6.A_2), not among this build's libraries; only what CompatHolder calls.
package S6

import android.os.Parcel

open class A_2 {
    fun U0(): Parcel = Parcel.obtain()

    fun X0(data: Parcel, code: Int) {
        data.recycle()
    }
}
