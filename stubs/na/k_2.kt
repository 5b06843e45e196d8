// STAND-IN for the Kotlin standard library's internal SetBuilder (kotlin.collections.builders,
// obfuscated na.k_2), which buildSet returns; the library keeps it internal. It holds its backing
// map builder (a) and the shared empty builder (b).
package na

class k_2(@JvmField val a: Backing) {
    /** The backing map builder: b() makes it read-only, i is its size. */
    class Backing(@JvmField var i: Int) {
        @JvmField
        var readOnly = false

        fun b() {
            readOnly = true
        }
    }

    companion object {
        @JvmField
        val b = k_2(Backing(0))
    }
}
