// STAND-IN for CameraX's TargetConfig options (obfuscated R.i_2), not among this build's libraries; only what CompatHolder calls.
package R

object i_2 {
    @JvmField
    val S_2 = N.c_2("camerax.core.target.class")

    @JvmField
    val R_3 = N.c_2("camerax.core.target.name")
}
