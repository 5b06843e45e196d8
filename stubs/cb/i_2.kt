// STAND-IN for kotlinx.serialization's SerialKind.CONTEXTUAL under its obfuscated name (cb.i_2.b).
package cb

object i_2 {
    @JvmField
    val b: Any = "CONTEXTUAL"
}
