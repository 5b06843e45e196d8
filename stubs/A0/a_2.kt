// STAND-IN for Retrofit's coroutine await helpers (obfuscated A0.a_2), not among this build's libraries; only what CompatHolder calls.
package A0

object a_2 {
    @JvmStatic
    fun t(continuation: Bb.h_2, e: Throwable?) {}

    @JvmStatic
    fun r(continuation: Bb.h_2, response: Bb.Q_2?) {}
}
