// STAND-IN for CameraX's ImageCapture (obfuscated L.C_2), not among this build's libraries; only what CompatHolder calls.
package L

import android.util.Rational

class C_2(val config: N.H_2) {
    @JvmField
    var q: Rational? = null
}
