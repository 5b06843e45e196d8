// STAND-IN for Play services' Preconditions (obfuscated x6.n_2): checkNotNull.
package x6

object n_2 {
    @JvmStatic
    fun <T> j(value: T?): T = requireNotNull(value)
}
