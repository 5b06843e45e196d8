package app.tasks

import app.reports.ErrorReport

/**
 * Receives the failed status of a Play services call.
 */
interface ErrorReporter {
    fun reportError(c: ErrorReport)
}
