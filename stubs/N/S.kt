// STAND-IN for CameraX's MutableOptionsBundle (obfuscated N.S), not among this build's libraries; only what CompatHolder calls.
package N

class S : Q_2 {
    @JvmField
    val a: MutableMap<c_2, Any?> = LinkedHashMap()

    /** Throws IllegalArgumentException for an unset option. */
    fun j(option: c_2): Any? {
        if (!a.containsKey(option)) throw IllegalArgumentException("Option does not exist: ${option.id}")
        return a[option]
    }

    fun m(option: c_2, value: Any?) {
        a[option] = value
    }

    companion object {
        @JvmStatic
        fun g(): S = S()
    }
}
