package app.firebase.analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs loadIssueIds on the IO dispatcher, so the caller's thread never blocks. The ids come back
 * as one (key, value) pair, the form of every line of the issue log.
 */
public suspend fun IssueReporter.loadRepository(): Any? = withContext(Dispatchers.IO) {
    listOf(issueIdsKey.name to loadIssueIds())
}
