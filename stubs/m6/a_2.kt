// STAND-IN for a dagger Provider (obfuscated m6.a_2), not among this build's libraries; only what CompatHolder calls.
package m6

interface a_2 {
    fun h_3(): Any
}
