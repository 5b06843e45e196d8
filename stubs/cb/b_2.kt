// STAND-IN for kotlinx.serialization's ContextDescriptor under its obfuscated name (cb.b_2): a
// descriptor with the serial name of its original.
package cb

class b_2(private val original: g_2, private val kClass: Any?) : g_2 {
    override fun b(): String = original.b()
}
