// STAND-IN for the Maps SDK's renderer creator (renamed support.RendererProvider, the binder to
// Play services' map renderer), which these machines lack: the engine and stream delegates are
// plain objects and every call answers with an empty reply.
package support

import android.content.Context
import android.os.Parcel

class RendererProvider private constructor() {
    fun getEngine(): Any = Any()

    fun getStreamDelegate(): Any = Any()

    fun newParcel(): Parcel = Parcel.obtain()

    /** Sends [parcel] as call [code] and returns the reply, positioned at its start. */
    fun transact(parcel: Parcel, code: Int): Parcel {
        parcel.recycle()
        val reply = Parcel.obtain()
        reply.writeInt(0)
        reply.setDataPosition(0)
        return reply
    }

    fun transactNoReply(parcel: Parcel, code: Int) {
        parcel.recycle()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): RendererProvider = RendererProvider()
    }
}
