// STAND-IN for a Play services binder proxy (obfuscated N6.m_2), not among this build's libraries; only what CompatHolder calls.
package N6

import android.os.Parcel

open class m_2 {
    fun e(): Parcel = Parcel.obtain()

    fun f(data: Parcel, code: Int) {
        data.recycle()
    }
}
