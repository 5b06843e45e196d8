/*
 * Reads and writes DLocationData rows in the `locations` table through Room's adapter and
 * statement classes, all tied to the one database passed in. Inserts, updates and deletes go
 * through adapters whose placeholders are filled by the shared bindRow helper. Each of these
 * writes runs in its own transaction inside CoroutinesRoom.execute. Reads acquire a
 * RoomSQLiteQuery, bind any arguments and pass it to LocationLoadCallable with a mode number: 0
 * from selectAllLocations, 1 from selectUnsyncedLocations and 2 from selectById. Bulk clears go
 * through TransactionCallable with an action number that picks one of the two shared delete
 * statements.
 */
package app.imagecache

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import app.location.DLocationData
import java.util.concurrent.Callable

/**
 * Every statement shares the one database. The columns are those of the `locations` table that
 * the app's migrations build (LocationMigration, version 7), in DLocationData's order.
 */
class CacheQueries(
    @JvmField val database: RoomDatabase,
) {
    /**
     * A row that conflicts on a unique key is replaced rather than causing a failure, so inserting
     * a location whose key is already stored overwrites the stored row.
     */
    val entryInserter: EntityInsertionAdapter<DLocationData> =
        object : EntityInsertionAdapter<DLocationData>(database) {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `locations` (`id`,`name`,`photo_path`,`cloud_photo_name`,`clear_photo_path`,`cloud_clear_photo_name`,`synced`,`latitude`,`longitude`,`save_date`,`location_read_date`,`altitude`,`altitude_accuracy`,`altitude_api`,`horizontal_accuracy`,`city_postcode`,`state`,`country`,`street_with_building_number`,`raw_provider`,`number_of_satellites`,`number_of_used_satellites`,`tags`,`notification_radius`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: DLocationData) {
                // Fills placeholders 1 to 24 in the same column order as the INSERT list.
                bindRow(statement, entity)
            }
        }

    val entryDeleter: EntityDeletionOrUpdateAdapter<DLocationData> =
        object : EntityDeletionOrUpdateAdapter<DLocationData>(database) {
            override fun createQuery(): String = "DELETE FROM `locations` WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: DLocationData) {
                // Only the id is bound, so the row is matched by id alone and the entity's other
                // fields play no part in which row is deleted.
                statement.bindString(1, entity.id)
            }
        }

    val entryUpdater: EntityDeletionOrUpdateAdapter<DLocationData> =
        object : EntityDeletionOrUpdateAdapter<DLocationData>(database) {
            // OR ABORT makes a constraint conflict abort this statement instead of replacing the
            // other row as the insert does.
            override fun createQuery(): String =
                "UPDATE OR ABORT `locations` SET `id` = ?,`name` = ?,`photo_path` = ?,`cloud_photo_name` = ?,`clear_photo_path` = ?,`cloud_clear_photo_name` = ?,`synced` = ?,`latitude` = ?,`longitude` = ?,`save_date` = ?,`location_read_date` = ?,`altitude` = ?,`altitude_accuracy` = ?,`altitude_api` = ?,`horizontal_accuracy` = ?,`city_postcode` = ?,`state` = ?,`country` = ?,`street_with_building_number` = ?,`raw_provider` = ?,`number_of_satellites` = ?,`number_of_used_satellites` = ?,`tags` = ?,`notification_radius` = ? WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: DLocationData) {
                bindRow(statement, entity)
                // Index 25 is the WHERE placeholder. SET `id` also receives entity.id at index 1,
                // so an update never changes a row's id, and an entity whose id is not stored
                // changes nothing.
                statement.bindString(25, entity.id)
            }
        }

    // Clears every row; run by TransactionCallable action 0.
    @JvmField
    val keyQuery: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM `locations`"
        }

    // Clears the rows already synced; run by TransactionCallable with any other action. The
    // shared statement is executed without bindings, so the flag is part of the SQL.
    @JvmField
    val valueQuery: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM `locations` WHERE `synced` = 1"
        }

    suspend fun selectAllLocations(): List<DLocationData> {
        // The 0 passed to acquire is the count of bound arguments; with no WHERE clause, every row
        // is returned.
        val statement = RoomSQLiteQuery.acquire("SELECT $COLUMNS FROM `locations`", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(
            database, false, createCancellationSignal(),
            LocationLoadCallable(this, statement, 0),
        ) as List<DLocationData>
    }

    suspend fun selectUnsyncedLocations(): List<DLocationData> {
        val statement = RoomSQLiteQuery.acquire("SELECT $COLUMNS FROM `locations` WHERE `synced` = ?", 1)
        // Binds 0 to `synced`. bindRow stores true as 1 and false as 0, so this query returns the
        // locations whose synced flag is false.
        statement.bindLong(1, 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(
            database, false, createCancellationSignal(),
            LocationLoadCallable(this, statement, 1),
        ) as List<DLocationData>
    }

    suspend fun selectById(id: String): DLocationData {
        // Selects with * rather than the fixed COLUMNS list and passes mode 2; the result is cast
        // to a non-null DLocationData.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM `locations` WHERE `id` = ?", 1)
        statement.bindString(1, id)
        return CoroutinesRoom.execute(
            database, false, createCancellationSignal(),
            LocationLoadCallable(this, statement, 2),
        ) as DLocationData
    }

    suspend fun insertLocation(location: DLocationData) {
        CoroutinesRoom.execute(database, true, Callable {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the write back. The true argument to execute marks the block as
            // running in a transaction.
            database.beginTransaction()
            try {
                entryInserter.insert(location)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun insertLocations(locations: List<DLocationData>) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                // The whole list is inserted inside one transaction, so a failure on any item
                // rolls back every item in the list.
                entryInserter.insert(locations)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun updateLocation(location: DLocationData) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                // handle returns the count of changed rows, but that count is dropped here, so an
                // id with no stored row completes without error.
                entryUpdater.handle(location)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun updateLocations(locations: List<DLocationData>) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                // Every item is updated within the one transaction, so an abort on any item rolls
                // back the whole batch.
                entryUpdater.handleMultiple(locations)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun deleteLocation(location: DLocationData) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                entryDeleter.handle(location)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun clearLocations() {
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 0))
    }

    suspend fun clearSyncedLocations() {
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 1))
    }

    companion object {
        // The fixed-position reads of LocationLoadCallable's list paths follow this order.
        private const val COLUMNS =
            "`id`,`name`,`photo_path`,`cloud_photo_name`,`clear_photo_path`,`cloud_clear_photo_name`,`synced`,`latitude`,`longitude`,`save_date`,`location_read_date`,`altitude`,`altitude_accuracy`,`altitude_api`,`horizontal_accuracy`,`city_postcode`,`state`,`country`,`street_with_building_number`,`raw_provider`,`number_of_satellites`,`number_of_used_satellites`,`tags`,`notification_radius`"

        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()

        /**
         * Binds placeholders 1 to 24 in COLUMNS order. The update adapter depends on this helper
         * stopping at 24, because it binds its WHERE id at index 25.
         */
        private fun bindRow(statement: SupportSQLiteStatement, entity: DLocationData) {
            statement.bindString(1, entity.id)
            bindNullable(statement, 2, entity.name)
            bindNullable(statement, 3, entity.photoPath)
            bindNullable(statement, 4, entity.cloudPhotoName)
            bindNullable(statement, 5, entity.clearPhotoPath)
            bindNullable(statement, 6, entity.cloudClearPhotoName)
            // The boolean is stored as 1 or 0, which matches the `synced` = 1 clear and the
            // unsynced read that binds 0.
            statement.bindLong(7, if (entity.synced) 1L else 0L)
            statement.bindDouble(8, entity.latitude)
            statement.bindDouble(9, entity.longitude)
            statement.bindLong(10, entity.saveDate)
            statement.bindLong(11, entity.locationReadDate)
            bindNullable(statement, 12, entity.altitude)
            bindNullable(statement, 13, entity.altitudeAccuracy)
            bindNullable(statement, 14, entity.altitudeApi)
            bindNullable(statement, 15, entity.horizontalAccuracy)
            bindNullable(statement, 16, entity.cityPostcode)
            bindNullable(statement, 17, entity.state)
            bindNullable(statement, 18, entity.country)
            bindNullable(statement, 19, entity.streetWithHouseNumber)
            statement.bindString(20, entity.rawProvider)
            // The satellite counts are widened to Long so that the Long overload binds them; a
            // null count stays null and becomes SQL NULL.
            bindNullable(statement, 21, entity.numberOfSatellites?.toLong())
            bindNullable(statement, 22, entity.numberOfUsedSatellites?.toLong())
            bindNullable(statement, 23, entity.tags)
            bindNullable(statement, 24, entity.notificationRadius)
        }

        /**
         * Each overload is chosen by the static type of the value. A null value binds SQL NULL,
         * and any other value goes to the matching typed bind.
         */
        private fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindString(index, value)
        }

        private fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: Double?) {
            if (value == null) statement.bindNull(index) else statement.bindDouble(index, value)
        }

        private fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: Long?) {
            if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
        }
    }
}
