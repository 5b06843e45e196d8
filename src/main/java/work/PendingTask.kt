package work

/**
 * The name callers give a Play services task.
 */
typealias PendingTask = com.google.android.gms.tasks.Task<*>
