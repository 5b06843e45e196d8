// STAND-IN for androidx.concurrent.futures.AbstractResolvableFuture and its private Waiter and
// Listener (obfuscated i0.g_2, i0.f_2, i0.c_2): the served concurrent-futures keeps the nested
// classes private, so the atomic helpers that take them name these. They only hold their links.
package i0

abstract class g_2<V> {
    @JvmField
    @Volatile
    var value: Any? = null

    @JvmField
    @Volatile
    var listeners: c_2? = null

    @JvmField
    @Volatile
    var waiters: f_2? = null
}

class f_2 {
    @JvmField
    @Volatile
    var thread: Thread? = null

    @JvmField
    @Volatile
    var next: f_2? = null
}

class c_2(@JvmField val task: Runnable?, @JvmField val executor: java.util.concurrent.Executor?) {
    @JvmField
    var next: c_2? = null
}
