// STAND-IN for CameraX's device quirks (obfuscated H.k_2 with its quirk list a, and the quirk
// H.p_2 for devices that throw while reading flash availability), which is not among this build's
// libraries: no quirk is known here.
package H

class k_2 {
    /** The quirk of type [type], or null when the device has none. */
    fun h(type: Class<*>): Any? = null

    companion object {
        @JvmField
        val a = k_2()
    }
}

class p_2
