// STAND-IN for CameraX's IoConfig options (obfuscated R.g_2), not among this build's libraries; only what CompatHolder calls.
package R

object g_2 {
    @JvmField
    val Q = N.c_2("camerax.core.io.ioExecutor")
}
