// STAND-IN for CameraX's ImageInputConfig options (obfuscated N.I_2), not among this build's libraries; only what CompatHolder calls.
package N

object I_2 {
    @JvmField
    val u = c_2("camerax.core.imageInput.inputFormat")
}
