// STAND-IN for Retrofit's Callback (obfuscated Bb.g_2), not among this build's libraries; only what CompatHolder calls.
package Bb

interface g_2 {
    fun a(call: d_2?, e: Throwable?)

    fun M(call: d_2?, response: Q_2?)
}
