// STAND-IN for CameraX's ReadableConfig defaults (obfuscated D1.c_2), not among this build's libraries; only what CompatHolder calls.
package D1

import N.B_2
import N.p_2

object c_2 {
    @JvmStatic
    fun f(config: p_2, option: N.c_2?): B_2? = null

    @JvmStatic
    fun k(config: p_2): Set<*>? = emptySet<Any>()

    @JvmStatic
    fun b(config: p_2, matcher: A1.a_2?) {}

    @JvmStatic
    fun a(config: p_2, option: N.c_2?): Boolean = false

    @JvmStatic
    fun n(config: p_2, option: N.c_2?, valueIfMissing: Any?): Any? = valueIfMissing

    @JvmStatic
    fun g(config: p_2, option: N.c_2?): Set<*>? = emptySet<Any>()

    @JvmStatic
    fun m(config: p_2, option: N.c_2?): Any? = null

    @JvmStatic
    fun o(config: p_2, option: N.c_2?, priority: B_2?): Any? = null
}
