// STAND-IN for Play services' listener (obfuscated Q6.N_2), not among this build's libraries; only what CompatHolder calls.
package Q6

interface N_2 {
    fun y(o: Any?)
}
