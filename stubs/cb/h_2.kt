// STAND-IN for kotlinx.serialization's SerialDescriptorImpl under its obfuscated name (cb.h_2): its
// element names (e), element descriptors (f) and type parameter descriptors (j).
package cb

class h_2(@JvmField val e: Array<String>, @JvmField val f: Array<g_2>) {
    @JvmField
    val j: Array<g_2> = emptyArray()
}
