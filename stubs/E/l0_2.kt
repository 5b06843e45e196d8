// STAND-IN for a holder of the application (CameraX) (obfuscated E.l0_2), not among this build's libraries; only what CompatHolder calls.
package E

class l0_2 {
    @JvmField
    var b: Any? = null
}
