package adapter

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * The name callers give concurrent-futures' completer of a callback-built future.
 */
typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
