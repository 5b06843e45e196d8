// STAND-IN for the in-house lifecycle library's static component holder (obfuscated t4.q_2), not among this build's libraries; only what CompatHolder calls.
package t4

object q_2 {
    @JvmField
    var Y: Component? = null

    class Component(@JvmField val a: Any?)
}
