package base

/**
 * Builds the lazily created singletons of the auth library.
 */
object LazyFactory {
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}
