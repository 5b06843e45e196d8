// STAND-IN for Google Mobile Ads' ad-measurement service binder (IMeasurementManager), which these
// machines lack: its interface, the class the binder lookup loads first, and the proxy over a remote
// binder, as app.crashreport.VariantHandler names them. Nothing is measured.
package ads

import android.os.IBinder
import android.os.IInterface

/** The measurement manager, local or remote. */
interface MeasurementManagerApi : IInterface

/** The measurement manager's binder class; reading [classToken] loads it. */
object MeasurementManagerBinder {
    @JvmStatic
    val classToken: Class<*> = MeasurementManagerApi::class.java
}

/** A remote measurement manager over [remote], under [descriptor]. */
class MeasurementManagerProxy(private val remote: IBinder, val descriptor: String, val kind: Int) : MeasurementManagerApi {
    override fun asBinder(): IBinder = remote
}
