// STAND-IN for Retrofit's Converter (obfuscated Bb.k_2), not among this build's libraries; only what CompatHolder calls.
package Bb

interface k_2 {
    fun l(o: Any?): Any?
}
