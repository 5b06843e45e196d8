// STAND-IN for AndroidX Core's window insets as R8 named them (K0.r0_2): [a] gives the insets of a
// type ([Insets.d] is the bottom one); [b] is the insets fully consumed.
package K0

class r0_2(@JvmField val a: Impl) {
    class Impl(private val insets: Map<Int, Insets>) {
        fun f(type: Int): Insets = insets[type] ?: Insets(0, 0, 0, 0)
    }

    class Insets(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int)

    companion object {
        @JvmField
        val b = r0_2(Impl(emptyMap()))
    }
}
