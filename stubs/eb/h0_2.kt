// STAND-IN for kotlinx.serialization's StringSerializer under its obfuscated name (eb.h0_2): its
// descriptor (b), named "kotlin.String".
package eb

object h0_2 {
    @JvmField
    val b: cb.g_2 = object : cb.g_2 {
        override fun b(): String = "kotlin.String"
    }
}
