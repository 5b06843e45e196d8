// STAND-IN for kotlinx.serialization's descriptor helpers under their obfuscated name (eb.U_2): f is the
// hash of a descriptor with its type parameters.
package eb

object U_2 {
    @JvmStatic
    fun f(descriptor: Any, typeParameters: Array<cb.g_2>): Int =
        31 * descriptor.javaClass.name.hashCode() + typeParameters.contentHashCode()
}
