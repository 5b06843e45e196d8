package tasks

/** Sends the cached reports once the start-up [settings] are known. */
interface ThenContinuation {
    fun sendCachedReports(settings: Any?): PendingTask
}
