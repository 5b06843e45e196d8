// STAND-IN for the geofencing result callback binder (obfuscated S6.d_2), not among this build's libraries; only what CompatHolder calls.
package S6

import android.os.Binder

class d_2(val kind: Int, val source: e7.h_2) : Binder()
