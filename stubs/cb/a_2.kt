// STAND-IN for kotlinx.serialization's ClassSerialDescriptorBuilder under its obfuscated name (cb.a_2),
// whose element(name, descriptor) is called through its static form a.
package cb

class a_2 {
    val elementNames = mutableListOf<String>()
    val elementDescriptors = mutableListOf<g_2>()

    companion object {
        @JvmStatic
        fun a(builder: a_2, elementName: String, descriptor: g_2) {
            builder.elementNames += elementName
            builder.elementDescriptors += descriptor
        }
    }
}
