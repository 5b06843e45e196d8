// STAND-IN for CameraX's CaptureSession state names (obfuscated E.v_2), not among this build's libraries; only what CompatHolder calls.
package E

object v_2 {
    @JvmStatic
    fun k(state: Int): Int = state

    @JvmStatic
    fun m(state: Int): String = state.toString()
}
