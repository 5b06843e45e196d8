// STAND-IN for a Play services callback binder (obfuscated N6.a_2), not among this build's libraries; only what CompatHolder calls.
package N6

import android.os.Binder

class a_2(val kind: Int, val source: e7.h_2) : Binder()
