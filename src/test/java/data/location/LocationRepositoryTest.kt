/*
 * Checks that LocationRepository stores saved locations through CacheQueries on an in-memory Room
 * database and gives them back unchanged. When the legacy source reports pending data, what its
 * migrate returns is what later reads give. JUnit makes a new instance for each test, so each test
 * gets its own database, and close drops it afterwards.
 */
package data.location

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.imagecache.CacheQueries
import com.melralor.gps.location.model.database.LocationDatabase
import app.location.LocationAddress
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.Bluetooth
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import app.time.ReadDate
import database.LocationLegacyDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationRepositoryTest {

    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LocationDatabase::class.java).build()

    @After
    fun close() = db.close()

    /**
     * migrate changes only each location's photoPath, to /new/<id>.jpg, so a changed path shows
     * the migrated list was stored.
     */
    private class Legacy(val pending: Boolean) : LocationLegacyDb {
        override suspend fun hasDataToMigrate(): Boolean? = pending
        override suspend fun migrate(savedLocationData: List<SavedLocationData>) =
            Result.success(savedLocationData.map { it.copy(photoPath = PhotoPath("/new/${it.id}.jpg", null)) })
    }

    /**
     * Every field gets a non-default value, so equality after the round trip checks each stored
     * column. Two calls with one id build equal values.
     */
    private fun location(id: String) = SavedLocationData(
        id = id, name = "Home", clearPhotoPath = PhotoPath("/c/$id.jpg", "cloud-c"), photoPath = PhotoPath("/p/$id.jpg", null),
        synced = false, saveDate = ReadDate.fromEpochMilliseconds(1700000000000L), tags = "a;b", notificationRadius = 100.0,
        satelliteInfo = MSatelliteInfo(12, 7),
        coordinate = MCoordinate(MLatLng(52.1, 21.0), ReadDate.fromEpochMilliseconds(1699999999000L), 4.5, Bluetooth("Receiver")),
        altitude = MValueWithAccuracy(110.5, 3.0), altitudeApi = 108.0,
        address = LocationAddress("00-001 Warsaw", "Mazovia", "PL", "Main 1"),
    )

    @Test
    fun aSavedLocationComesBackAsItWasStored() = runBlocking {
        val repository = LocationRepository(Legacy(pending = false), CacheQueries(db))
        repository.insertLocation(location("a"))

        // Both the full list and the lookup by id must give the stored value back.
        assertEquals(listOf(location("a")), repository.getAllLocations())
        assertEquals(location("a"), repository.getLocationById("a"))
    }

    @Test
    fun pendingMigrationStoresTheMigratedLocationsBeforeTheyAreRead() = runBlocking {
        // The location is inserted while migration is pending. The reads below must already see
        // the migrated photo path, through both the list and the lookup by id.
        val repository = LocationRepository(Legacy(pending = true), CacheQueries(db))
        repository.insertLocation(location("a"))

        assertEquals(PhotoPath("/new/a.jpg", null), repository.getAllLocations().single().photoPath)
        assertEquals(PhotoPath("/new/a.jpg", null), repository.getLocationById("a").photoPath)
    }
}
