// STAND-IN for the Maps SDK's parcel helper (renamed parcel.RendererParcels) that writes an object
// wrapper's binder into a call.
package parcel

import android.os.IBinder
import android.os.Parcel

object RendererParcels {
    @JvmStatic
    fun write(parcel: Parcel, value: Any?) {
        parcel.writeStrongBinder(value as? IBinder)
    }
}
