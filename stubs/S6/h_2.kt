// STAND-IN for the geofencing client (obfuscated S6.h_2), not among this build's libraries; only what CompatHolder calls.
package S6

class h_2 {
    fun i(): Array<Feature>? = null

    fun t(): Any = A_2()

    class Feature(@JvmField val a_4: String, private val version: Long) {
        fun X(): Long = version
    }
}
