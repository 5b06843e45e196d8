package app.imagecache

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.location.LocationAddress
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.time.ReadDate
import com.melralor.gps.location.model.database.LocationDatabase
import dagger.hilt.internal.GeneratedComponentManager
import data.DataManagerImpl
import di.AppComponent
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The graph's saved locations re-draw a photo stored before the current format as they are read. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyMigratorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun close() {
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
    }

    @Test
    fun aLegacyPhotoIsRedrawnAndItsLocationRepointed() = runBlocking {
        // As the 2->3 migration left it: the photo's path with "legacy" appended.
        val legacy = File(app.cacheDir, "photo.jpglegacy").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        LocationDatabase.instance = Room.inMemoryDatabaseBuilder(app, LocationDatabase::class.java).build()
        val repository = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .dataManagerProvider.get().let { (it as DataManagerImpl).locationRepository }
        repository.insertLocation(SavedLocationData(
            id = "a", name = "Home", clearPhotoPath = PhotoPath(null, null), photoPath = PhotoPath(legacy.path, null),
            synced = false, saveDate = ReadDate.fromEpochMilliseconds(1700000000000L), tags = null, notificationRadius = null,
            satelliteInfo = null, coordinate = MCoordinate(MLatLng(52.1, 21.0), ReadDate.fromEpochMilliseconds(1700000000000L), 4.5, Gps),
            altitude = null, altitudeApi = null, address = LocationAddress(null, null, null, null),
        ))

        val redrawn = requireNotNull(repository.getAllLocations().single().photoPath.local)
        assertNotEquals(legacy.path, redrawn)
        assertNotNull(BitmapFactory.decodeFile(redrawn))
        assertEquals(redrawn, repository.getLocationById("a").photoPath.local)
    }
}
