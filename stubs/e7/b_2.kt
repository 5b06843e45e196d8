// STAND-IN for Play services' OnCanceledListener (obfuscated e7.b_2), not among this build's libraries; only what CompatHolder calls.
package e7

interface b_2 {
    fun v()
}
