// STAND-IN for Google's datatransport SQLite event store (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package store

import android.database.sqlite.SQLiteDatabase
import metrics.DropReason
import transport.RouteContext

class EventStore(private val database: SQLiteDatabase, val config: Config) {
    class Config(val loadBatchSize: Int)

    fun getDatabase(): SQLiteDatabase = database

    /** No events are stored here, so none load. */
    fun loadEvents(database: SQLiteDatabase, context: RouteContext, limit: Int): MutableList<Any?> = ArrayList()

    fun recordLogEventDropped(count: Long, reason: DropReason, logSource: String?) {}

    companion object {
        /** "(1,2,3)" for ids 1, 2 and 3. */
        @JvmStatic
        fun toInClause(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}
