// STAND-IN for an image loader's Callback (success I, failure onError) (obfuscated i0.i_2), not among this build's libraries; only what CompatHolder calls.
package i0

interface i_2 {
    fun I()

    fun onError(e: Exception?)
}
