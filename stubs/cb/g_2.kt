// STAND-IN for kotlinx.serialization's SerialDescriptor under its obfuscated name (cb.g_2): only its
// serial name (b) is read.
package cb

interface g_2 {
    fun b(): String
}
