package app.results

import com.google.android.gms.tasks.Task

/**
 * Continues after [task] with the results of the tasks it waits for.
 */
interface ResultCompleter {
    fun awaitAll(task: Task<*>): Any
}
