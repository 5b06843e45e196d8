// STAND-IN for a future tracker holding its completer (obfuscated Q.d_2), not among this build's libraries; only what CompatHolder calls.
package Q

class d_2 {
    @JvmField
    var b: i0.h_2? = null
}
