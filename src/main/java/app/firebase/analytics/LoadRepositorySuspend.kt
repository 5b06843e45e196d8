package app.firebase.analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs loadIssueIds on the IO dispatcher, so the caller's thread never blocks.
 */
public suspend fun IssueReporter.loadRepository(): Any? = withContext(Dispatchers.IO) {
    loadIssueIds()
}
