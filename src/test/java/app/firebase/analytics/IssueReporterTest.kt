/*
 * Seeds the earlier issue id "a1" into the reporter's preferences and builds a log from one
 * ItemSource. The expected text shows the multi-line value joined by a space, the earlier ids
 * listed under their own key, each line ending in "\n", and keys in sorted order.
 */
package app.firebase.analytics

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The log a problem report uploads: one "key: value" line each, sorted by key. */
@RunWith(RobolectricTestRunner::class)
class IssueReporterTest {
    @Test
    fun aReportAfterAnUploadedOneKeepsEveryLineAndNamesTheEarlierIssue() {
        val reporter = IssueReporter()
        reporter.prefs.edit { this[reporter.issueIdsKey] = "a1" }
        val screens = object : ItemSource {
            override suspend fun load() = listOf("ScreenHistory" to "Map\nSaved")
        }
        assertEquals("ScreenHistory: Map Saved\npreviousIssuesIdsKey: [a1]\n", runBlocking { reporter.buildIssueLog(null, setOf(screens)) })
    }
}
