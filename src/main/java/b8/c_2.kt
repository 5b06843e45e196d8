package b8

import com.google.common.util.concurrent.ListenableFuture

/**
 * The name callers give Guava's [ListenableFuture].
 */
typealias c_2<V> = ListenableFuture<V>
