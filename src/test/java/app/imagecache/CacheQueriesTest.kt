package app.imagecache

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.test.core.app.ApplicationProvider
import app.location.DLocationData
import app.migration.LocationMigration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A database whose `locations` table is the one the app's migrations build (version 7). */
abstract class MigratedLocationsDb : RoomDatabase()

class MigratedLocationsDb_Impl : MigratedLocationsDb() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(7) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE locations(id INTEGER PRIMARY KEY, name TEXT, date INTEGER NOT NULL, lat_lng TEXT NOT NULL, altitude REAL, city_postcode TEXT, state TEXT, country TEXT, image_path TEXT)")
                listOf(
                    LocationMigration.MIGRATION_1_2, LocationMigration.MIGRATION_2_3, LocationMigration.MIGRATION_3_4,
                    LocationMigration.MIGRATION_4_5, LocationMigration.MIGRATION_5_6, LocationMigration.MIGRATION_6_7
                ).forEach { it.migrate(db) }
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }
        }
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), "locations")

    override fun clearAllTables() {}
}

@RunWith(RobolectricTestRunner::class)
class CacheQueriesTest {

    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MigratedLocationsDb::class.java).build()
    private val dao = CacheQueries(db)

    @After
    fun close() = db.close()

    private fun row(id: String, synced: Boolean, name: String? = "Home") = DLocationData(
        id, name, "/p/$id.jpg", null, null, null, synced, 52.1, 21.0, 1700000000000L, 1700000000500L,
        110.5, 3.0, null, 4.5, "00-001 Warsaw", "Mazovia", "PL", "Main 1", "gps", 12, 8, "home;work", 150.0,
    )

    @Test
    fun storedRowsComeBackWholeThroughEveryQueryAndUpdate() = runBlocking {
        val synced = row("a", synced = true)
        val unsynced = row("b", synced = false, name = null)
        dao.insertLocations(listOf(synced, unsynced))

        assertEquals(setOf(synced, unsynced), dao.selectAllLocations().toSet())
        assertEquals(listOf(unsynced), dao.selectUnsyncedLocations())
        assertEquals(synced, dao.selectById("a"))

        val renamed = row("b", synced = true, name = "Work")
        dao.updateLocation(renamed)
        assertEquals(renamed, dao.selectById("b"))
        assertEquals(emptyList<DLocationData>(), dao.selectUnsyncedLocations())
    }

    @Test
    fun clearingSyncedKeepsUnsyncedAndClearingAllEmptiesTheTable() = runBlocking {
        dao.insertLocation(row("a", synced = true))
        dao.insertLocation(row("b", synced = false))

        dao.clearSyncedLocations()
        assertEquals(listOf("b"), dao.selectAllLocations().map { it.id })

        dao.clearLocations()
        assertTrue(dao.selectAllLocations().isEmpty())
    }
}
