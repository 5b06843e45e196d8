// STAND-IN for CameraX's ReadableConfig (obfuscated N.p_2), not among this build's libraries; only what CompatHolder calls.
package N

interface p_2 {
    fun A(option: c_2?): B_2?

    fun B(): Set<*>?

    fun S(matcher: A1.a_2?)

    fun J(option: c_2?): Boolean

    fun P(option: c_2?, valueIfMissing: Any?): Any?

    fun V(option: c_2?): Set<*>?

    fun j(option: c_2?): Any?

    fun R(option: c_2?, priority: B_2?): Any?
}
