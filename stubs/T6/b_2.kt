// STAND-IN for the Maps SDK's marker delegate lookup (obfuscated T6.b_2, IMarkerDelegate's
// asInterface): the marker's binder as a proxy that calls it.
package T6

import android.os.IBinder

object b_2 {
    @JvmStatic
    fun V0(binder: IBinder?): a_2? = binder?.let { a_2(it, "com.google.android.gms.maps.model.internal.IMarkerDelegate") }
}
