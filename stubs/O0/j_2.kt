// STAND-IN for Play services' ResultCallback (obfuscated O0.j_2), not among this build's libraries; only what CompatHolder calls.
package O0

interface j_2 {
    fun onResult(o: Any?)
}
