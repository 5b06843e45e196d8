// STAND-IN for Play services' OnSuccessListener (obfuscated data.location.o_2), not among this build's libraries; only what CompatHolder calls.
package data.location

interface o_2 {
    fun onSuccess(o: Any?)
}
