// STAND-IN for CameraX's ImageOutputConfig options (obfuscated N.K_2), not among this build's libraries; only what CompatHolder calls.
package N

object K_2 {
    @JvmField
    val A = c_2("camerax.core.imageOutput.targetResolution")
}
