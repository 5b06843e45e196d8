/*
 * Checks the database upgrade path. It builds a version-1 locations table with a raw SQLite
 * helper, inserts one row, closes it, then lets the app's dependency graph open the same file. The
 * rows are read twice: once through the data manager's remote source, and once by raw SQL on the
 * upgraded file. That confirms the combined lat_lng text became two numeric columns and the new
 * columns got their fill values.
 */
package app.migration

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.model.database.LocationDatabase
import dagger.hilt.internal.GeneratedComponentManager
import data.DataManagerImpl
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A saved-locations database of version 1 is brought to version 7 when the app's graph opens it. */
@RunWith(RobolectricTestRunner::class)
class LocationMigrationTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    @After
    fun close() {
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
    }

    private fun openVersion1Database(): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(app)
            .name("gps_location_history")
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE locations(id INTEGER PRIMARY KEY, name TEXT, date INTEGER NOT NULL, lat_lng TEXT NOT NULL, altitude REAL, city_postcode TEXT, state TEXT, country TEXT, image_path TEXT)")
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
        // Asking for the writable database is what creates the file and runs onCreate.
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun tableExists(db: SupportSQLiteDatabase, name: String): Boolean =
        db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(name)).use { it.moveToFirst() }

    @Test
    fun migratingFromVersion1To7KeepsTheSavedLocationWithSplitCoordinates() {
        openVersion1Database().apply {
            execSQL("INSERT INTO locations(id, name, date, lat_lng, altitude, country) VALUES (5, 'Home', 1700000000000, '52.1/21.0', 110.5, 'PL')")
            // Closed so the app's own helper can open the file, find version 1 and run the upgrade
            // steps.
            close()
        }

        // Fetching all locations through the graph's data manager is what first opens
        // LocationDatabase, so the upgrade happens during this call.
        val saved = runBlocking {
            ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
                .dataManagerProvider.get().let { (it as DataManagerImpl).remoteSource }.getAllLocations()
        }
        assertEquals(listOf("Home"), saved.map { it.name })
        val db = LocationDatabase.instance!!.openHelper.readableDatabase

        db.query("SELECT name, latitude, longitude, save_date, location_read_date, altitude, country, raw_provider, synced, tags, notification_radius FROM locations").use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("Home", it.getString(0))
            assertEquals(52.1, it.getDouble(1), 1e-9)
            assertEquals(21.0, it.getDouble(2), 1e-9)
            // Both save_date and location_read_date are filled from the old date column,
            // 1700000000000.
            assertEquals(1700000000000L, it.getLong(3))
            assertEquals(1700000000000L, it.getLong(4))
            assertEquals(110.5, it.getDouble(5), 1e-9)
            assertEquals("PL", it.getString(6))
            // Version-1 rows had no provider column, so the upgrade writes this fixed value.
            assertEquals("noProvider", it.getString(7))
            assertEquals(0, it.getInt(8))
            assertEquals(true, it.isNull(9))
            assertEquals(true, it.isNull(10))
        }
        // The temporary copy table used during the upgrade must be gone afterwards.
        assertFalse(tableExists(db, "tmp_table"))
    }
}
