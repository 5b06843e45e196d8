// STAND-IN for kotlin's Result failure wrapper (obfuscated w2.c_2), not among this build's libraries; only what CompatHolder calls.
package w2

object c_2 {
    @JvmStatic
    fun i(exception: Throwable): Any = Result.failure<Any?>(exception)
}
