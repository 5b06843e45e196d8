package app.firebase.analytics

import android.content.Context
import t4.AppLifecycleManager
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * What the analytics host keeps for problem reports: the screens shown in this run
 * ([screenHistory]), the events logged and the custom keys set. A report is built and uploaded by
 * [IssueReporter], with these as one more source of its log.
 */
class EventTracker : ItemSource {
    private val issueReporter by lazy { IssueReporter() }

    val screenHistory: MutableList<String> = Collections.synchronizedList(ArrayList())

    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    private val values: MutableMap<String, String> = ConcurrentHashMap()

    fun appContext(): Context = AppLifecycleManager.instance.context

    fun logEvent(name: String) {
        events.add(name)
    }

    fun setValue(key: String, value: String) {
        values[key] = value
    }

    /** Uploads the log of [e] with [sources]; the id of the uploaded issue, or the failure. */
    suspend fun reportIssue(e: Throwable?, sources: Set<ItemSource>): Result<Any?> =
        issueReporter.reportIssue(e, sources + this)

    override suspend fun load(): Collection<Any?> =
        listOf("ScreenHistory" to synchronized(screenHistory) { screenHistory.joinToString() }, "Events" to synchronized(events) { events.joinToString() }) + values.toList()
}
