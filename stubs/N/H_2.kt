// STAND-IN for CameraX's ImageCaptureConfig (obfuscated N.H_2), not among this build's libraries; only what CompatHolder calls.
package N

class H_2(val config: S) : p0_2 {
    companion object {
        @JvmField
        val e = c_2("camerax.core.imageCapture.bufferFormat")

        @JvmField
        val c = c_2("camerax.core.imageCapture.flashMode")
    }
}
