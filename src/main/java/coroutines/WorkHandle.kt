package coroutines

/**
 * The name callers give a coroutine job.
 */
typealias WorkHandle = kotlinx.coroutines.Job
