// STAND-IN for a listener holder (obfuscated d1.f_2), not among this build's libraries; only what CompatHolder calls.
package d1

class f_2 {
    @JvmField
    var c: Any? = null
}
