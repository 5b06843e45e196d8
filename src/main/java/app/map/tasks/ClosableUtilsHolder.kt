package app.map.tasks

import kotlinx.coroutines.Job

/**
 * Holds the running task's job; null while no task runs.
 */
class ClosableUtilsHolder {
    var job: Job? = null
}
