// STAND-IN for the geofencing client's listener holder (obfuscated S6.g_2), not among this build's libraries; only what CompatHolder calls.
package S6

class g_2 {
    @JvmField
    val i = Connection()

    class Connection {
        @JvmField
        var a: Boolean = false

        @JvmField
        var b: Any? = null

        @JvmField
        var c: Any? = null
    }
}
