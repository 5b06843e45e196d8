// STAND-IN for CameraX's OptionsBundle (obfuscated N.U_2), not among this build's libraries; only what CompatHolder calls.
package N

object U_2 {
    @JvmField
    val c: C_2? = C_2()

    @JvmStatic
    fun a(config: S): S = config
}
