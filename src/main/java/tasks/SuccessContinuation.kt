package tasks

/**
 * The name callers give Play services' task [com.google.android.gms.tasks.SuccessContinuation] of any
 * results.
 */
typealias SuccessContinuation = com.google.android.gms.tasks.SuccessContinuation<Any?, Any?>
