// STAND-IN for kotlinx.serialization's StructureKind.OBJECT under its obfuscated name (cb.j_2.e).
package cb

object j_2 {
    @JvmField
    val e: Any = "OBJECT"
}
