package app.imagecache

import app.bridge.LocationListener
import app.bridge.QueryStatement
import app.bridge.StringLookup
import app.database.ConnectionState

/**
 * Every statement shares the one connection state. The deleter and updater use the same adapter
 * class with different selectors.
 */
internal class CacheQueries(
    private val __db: ConnectionState,
) {
    // The second argument selects which statement the shared adapter class handles.
    val entryInserter: LocationListener =
        LocationListener(__db, 9)

    val entryDeleter: StringLookup =
        StringLookup(__db, 5)

    val entryUpdater: StringLookup =
        StringLookup(__db, 6)

    val keyQuery: QueryStatement =
        QueryStatement(__db, 21)

    val valueQuery: QueryStatement =
        QueryStatement(__db, 22)
}
