// STAND-IN for Play services' binder stub base (obfuscated N6.g_2; the served library's is
// internal.maps.zzb, whose constructor and dispatch method have other names): a binder for one
// interface descriptor whose incoming calls go to [T0].
package N6

import android.os.Binder
import android.os.IInterface
import android.os.Parcel

abstract class g_2(descriptor: String, kind: Int) : Binder(), IInterface {
    init {
        attachInterface(this, descriptor)
    }

    override fun asBinder() = this

    abstract fun T0(code: Int, parcel: Parcel, parcel1: Parcel): Boolean

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor!!)
        return T0(code, data, reply ?: Parcel.obtain())
    }
}
