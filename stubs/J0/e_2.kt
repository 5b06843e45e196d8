// STAND-IN for androidx.core's Preconditions (obfuscated J0.e_2), not among this build's libraries; only what CompatHolder calls.
package J0

object e_2 {
    @JvmStatic
    fun h(message: String, check: Boolean) {
        if (!check) throw IllegalStateException(message)
    }

    @JvmStatic
    fun g(value: Any?, message: String) {
        if (value == null) throw NullPointerException(message)
    }
}
