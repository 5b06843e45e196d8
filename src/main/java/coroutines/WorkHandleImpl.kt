package coroutines

/**
 * The name callers give the job whose result a future waits for (kotlinx.coroutines' Deferred).
 */
typealias WorkHandleImpl = kotlinx.coroutines.Deferred<Any?>
