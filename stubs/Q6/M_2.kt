// STAND-IN for Play services' listener (obfuscated Q6.M_2), not among this build's libraries; only what CompatHolder calls.
package Q6

interface M_2 {
    fun g(o: Any?)
}
