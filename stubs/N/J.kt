// STAND-IN for CameraX's ImageCapture config checks (obfuscated N.J), not among this build's libraries; only what CompatHolder calls.
package N

object J {
    @JvmStatic
    fun b(config: H_2) {}
}
