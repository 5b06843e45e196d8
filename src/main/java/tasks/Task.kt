package tasks

/**
 * The name callers give a Play services task of any result.
 */
typealias Task = com.google.android.gms.tasks.Task<Any?>
