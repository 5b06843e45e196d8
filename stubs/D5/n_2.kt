// STAND-IN for a zoomable image view's attacher (obfuscated D5.n_2), not among this build's libraries; only what CompatHolder calls.
package D5

import android.graphics.Matrix

class n_2 {
    @JvmField
    var e: Float = 3f

    @JvmField
    val m = Matrix()

    fun e(): Float = 1f

    fun a() {}
}
