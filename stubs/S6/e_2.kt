// STAND-IN for the geofencing status callback binder (obfuscated S6.e_2), not among this build's libraries; only what CompatHolder calls.
package S6

import android.os.Binder

class e_2(val extra: Any?, val source: e7.h_2) : Binder()
