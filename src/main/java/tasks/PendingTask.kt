package tasks

/**
 * The name callers give a Play services task whose result is not used.
 */
typealias PendingTask = com.google.android.gms.tasks.Task<*>
