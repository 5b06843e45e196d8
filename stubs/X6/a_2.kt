// STAND-IN for a Play services location binder proxy (obfuscated X6.a_2), not among this build's
// libraries: over a listener's [remote] binder a call is sent to it; with none a call sends nothing.
package X6

import android.os.IBinder
import android.os.Parcel

open class a_2(private val remote: IBinder? = null, private val descriptor: String? = null, kind: Int = 0) {
    fun U0(): Parcel = Parcel.obtain().also { data -> descriptor?.let { data.writeInterfaceToken(it) } }

    fun X0(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        remote?.transact(code, data, reply, 0)
        reply.recycle()
        data.recycle()
    }
}
