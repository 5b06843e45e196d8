// STAND-IN for the Maps SDK's marker binder proxy (obfuscated T6.a_2): with no map renderer there is no
// remote delegate, so a call sends nothing and its reply reads as zeros.
package T6

import android.os.Parcel

open class a_2 {
    fun U0(): Parcel = Parcel.obtain()

    fun S0(data: Parcel, code: Int): Parcel {
        data.recycle()
        val reply = Parcel.obtain()
        reply.writeInt(0)
        reply.setDataPosition(0)
        return reply
    }

    fun X0(data: Parcel, code: Int) {
        data.recycle()
    }
}
