// STAND-IN for CameraX's DynamicRangesCompat default (SDR only) (obfuscated G.d_2), not among this build's libraries; only what CompatHolder calls.
package G

import app.camera.compat.CompatHolder

object d_2 {
    @JvmField
    val a: CompatHolder = CompatHolder(10, null)
}
