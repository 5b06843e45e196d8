// STAND-IN for the Maps SDK's binder proxy (obfuscated T6.a_2): over a delegate's [remote] binder a
// call is sent to it and its reply read; with no remote delegate a call sends nothing and its reply
// reads as zeros.
package T6

import android.os.IBinder
import android.os.Parcel

open class a_2(private val remote: IBinder? = null, private val descriptor: String? = null) {
    fun U0(): Parcel = Parcel.obtain().also { data -> descriptor?.let { data.writeInterfaceToken(it) } }

    fun S0(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        if (remote != null) {
            remote.transact(code, data, reply, 0)
            reply.setDataPosition(0)
            reply.readException()
            data.recycle()
            return reply
        }
        data.recycle()
        reply.writeInt(0)
        reply.setDataPosition(0)
        return reply
    }

    fun X0(data: Parcel, code: Int) {
        S0(data, code).recycle()
    }
}
