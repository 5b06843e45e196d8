package app.location.mapping

import app.location.LocationAddress
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.time.ReadDate
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class SavedLocationMappingTest {

    private val read = NewLocationData(
        MCoordinate(MLatLng(52.2297, 21.0122), ReadDate(Instant.parse("2026-05-01T10:00:00Z")), 4.0, Gps),
        null, 110.0, LocationAddress("00-001 Warsaw", null, "PL", null), null,
    )

    private val params = LocationDataParams(
        name = "Office", tags = "work", clearPhotoPath = "/photos/clear.jpg", photoPath = "/photos/drawn.jpg",
        notificationRadius = 150.0,
    )

    @Test
    fun aNewLocationBecomesAnUnsyncedEntryWithLocalPhotos() {
        val saved = read.toSavedLocationData(params)

        assertEquals(read.coordinate, saved.coordinate)
        assertEquals(110.0, saved.altitudeApi)
        assertEquals("Office", saved.name)
        assertEquals("work", saved.tags)
        assertEquals(150.0, saved.notificationRadius)
        assertEquals(PhotoPath("/photos/drawn.jpg", null), saved.photoPath)
        assertEquals(PhotoPath("/photos/clear.jpg", null), saved.clearPhotoPath)
        assertFalse(saved.synced)
        assertNotEquals(read.toSavedLocationData(params).id, saved.id)
    }

    @Test
    fun aSavedLocationKeepsItsIdSyncStateSaveDateAndCloudPhotos() {
        val stored = SavedLocationData(
            id = "a1", name = "Old", clearPhotoPath = PhotoPath("/old/clear.jpg", "cloud/clear.jpg"),
            photoPath = PhotoPath(null, "cloud/drawn.jpg"), synced = true,
            saveDate = ReadDate(Instant.parse("2026-01-01T00:00:00Z")), tags = null, notificationRadius = null,
            satelliteInfo = null, coordinate = read.coordinate, altitude = null, altitudeApi = null, address = read.address,
        )

        val saved = stored.toSavedLocationData(params)

        assertEquals(
            stored.copy(
                name = "Office", tags = "work", notificationRadius = 150.0,
                clearPhotoPath = PhotoPath("/photos/clear.jpg", "cloud/clear.jpg"),
                photoPath = PhotoPath("/photos/drawn.jpg", "cloud/drawn.jpg"),
            ),
            saved,
        )
    }
}
