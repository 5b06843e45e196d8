/*
 * Builds an in-memory Room LocationDatabase with CacheQueries over it. Tests check that
 * DLocationData rows come back unchanged through insert, select and update, and that the sync flag
 * drives which rows the unsynced query returns and which rows clearing synced rows removes.
 */
package app.imagecache

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.location.DLocationData
import com.melralor.gps.location.model.database.LocationDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheQueriesTest {

    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LocationDatabase::class.java).build()
    private val dao = CacheQueries(db)

    @After
    fun close() = db.close()

    /**
     * Nearly every column holds a distinct non-null value, so a column that is dropped or swapped
     * shows up as an inequality. Only the id, the name and the sync flag vary between rows.
     */
    private fun row(id: String, synced: Boolean, name: String? = "Home") = DLocationData(
        id, name, "/p/$id.jpg", null, null, null, synced, 52.1, 21.0, 1700000000000L, 1700000000500L,
        110.5, 3.0, null, 4.5, "00-001 Warsaw", "Mazovia", "PL", "Main 1", "gps", 12, 8, "home;work", 150.0,
    )

    @Test
    fun storedRowsComeBackWholeThroughEveryQueryAndUpdate() = runBlocking {
        val synced = row("a", synced = true)
        val unsynced = row("b", synced = false, name = null)
        dao.insertLocations(listOf(synced, unsynced))

        // Compared as sets because selectAllLocations has no fixed order.
        assertEquals(setOf(synced, unsynced), dao.selectAllLocations().toSet())
        assertEquals(listOf(unsynced), dao.selectUnsyncedLocations())
        assertEquals(synced, dao.selectById("a"))

        // Same id "b", so the update replaces that row. Now synced, it leaves the unsynced list
        // empty.
        val renamed = row("b", synced = true, name = "Work")
        dao.updateLocation(renamed)
        assertEquals(renamed, dao.selectById("b"))
        assertEquals(emptyList<DLocationData>(), dao.selectUnsyncedLocations())
    }

    @Test
    fun clearingSyncedKeepsUnsyncedAndClearingAllEmptiesTheTable() = runBlocking {
        dao.insertLocation(row("a", synced = true))
        dao.insertLocation(row("b", synced = false))

        // Only the synced row "a" is removed.
        dao.clearSyncedLocations()
        assertEquals(listOf("b"), dao.selectAllLocations().map { it.id })

        dao.clearLocations()
        assertTrue(dao.selectAllLocations().isEmpty())
    }
}
