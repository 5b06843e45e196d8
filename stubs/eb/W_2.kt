// STAND-IN for kotlinx.serialization's PluginGeneratedSerialDescriptor under its obfuscated name
// (eb.W_2): its element names (e) and the descriptor of an element (i).
package eb

class W_2(@JvmField val e: Array<String>, private val elementDescriptors: Array<cb.g_2>) {
    fun i(index: Int): cb.g_2 = elementDescriptors[index]
}
