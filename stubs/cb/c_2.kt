// STAND-IN for kotlinx.serialization's PolymorphicKind.OPEN under its obfuscated name (cb.c_2.b).
package cb

object c_2 {
    @JvmField
    val b: Any = "OPEN"
}
