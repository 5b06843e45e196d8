// STAND-IN for Play services' OnFailureListener (obfuscated e7.e_2), not among this build's libraries; only what CompatHolder calls.
package e7

interface e_2 {
    fun onFailure(e: Exception?)
}
