// STAND-IN for an audio-load holder (obfuscated Q6.b_2), not among this build's libraries; only what CompatHolder calls.
package Q6

class b_2 {
    @JvmField
    var a: Any? = null
}
