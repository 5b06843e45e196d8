package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationMigrationTest {

    private fun openDatabase(): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE locations(id INTEGER PRIMARY KEY, name TEXT, date INTEGER NOT NULL, lat_lng TEXT NOT NULL, altitude REAL, city_postcode TEXT, state TEXT, country TEXT, image_path TEXT)")
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun tableExists(db: SupportSQLiteDatabase, name: String): Boolean =
        db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(name)).use { it.moveToFirst() }

    @Test
    fun migratingFromVersion1To7KeepsTheSavedLocationWithSplitCoordinates() {
        val db = openDatabase()
        db.execSQL("INSERT INTO locations(id, name, date, lat_lng, altitude, country) VALUES (5, 'Home', 1700000000000, '52.1/21.0', 110.5, 'PL')")

        listOf(
            LocationMigration.MIGRATION_1_2, LocationMigration.MIGRATION_2_3, LocationMigration.MIGRATION_3_4,
            LocationMigration.MIGRATION_4_5, LocationMigration.MIGRATION_5_6, LocationMigration.MIGRATION_6_7
        ).forEach { it.migrate(db) }

        db.query("SELECT name, latitude, longitude, save_date, location_read_date, altitude, country, raw_provider, synced, tags, notification_radius FROM locations").use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("Home", it.getString(0))
            assertEquals(52.1, it.getDouble(1), 1e-9)
            assertEquals(21.0, it.getDouble(2), 1e-9)
            assertEquals(1700000000000L, it.getLong(3))
            assertEquals(1700000000000L, it.getLong(4))
            assertEquals(110.5, it.getDouble(5), 1e-9)
            assertEquals("PL", it.getString(6))
            assertEquals("noProvider", it.getString(7))
            assertEquals(0, it.getInt(8))
            assertEquals(true, it.isNull(9))
            assertEquals(true, it.isNull(10))
        }
        assertFalse(tableExists(db, "tmp_table"))
    }
}
