// STAND-IN for an obfuscated coroutine-to-future adapter (W6.c_2.r wraps a deferred coroutine
// E.c0_2 as a future i0.k_2), which is not among this build's libraries.
package W6

object c_2 {
    @JvmStatic
    fun r(deferred: Any?): i0.k_2 = i0.k_2(deferred)
}
