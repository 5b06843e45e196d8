package adapter

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * The name callers give concurrent-futures' resolver, which hands a completer to the work.
 */
typealias FutureResolver = CallbackToFutureAdapter.Resolver<Any?>
