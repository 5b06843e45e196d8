/*
 * Checks how InteropUtils.applyLocationParams turns either fresh NewLocationData or an already
 * saved location into a stored location that carries the user's LocationDataParams, and how
 * toLocationDataParams reads those params back. A fresh point gets a new id on each call and
 * starts unsynced. An edit keeps the id, save date and sync flag, and it also keeps the cloud part
 * of the photo path.
 */
package app.interop

import app.location.LocationAddress
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.PhotoPath
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.time.ReadDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class InteropUtilsLocationParamsTest {
    private val fresh = NewLocationData(
        coordinate = MCoordinate(MLatLng(48.8582, 2.2945), ReadDate.fromEpochMilliseconds(0), 5.0, Gps),
        altitude = null,
        altitudeApi = 35.0,
        address = LocationAddress("75007 Paris", null, "France", null),
        satelliteInfo = null,
    )
    /**
     * The fourth string is the photo path, which the first test expects back as
     * PhotoPath("photo.jpg", null).
     */
    private val params = LocationDataParams("Tower", "trip", "clear.jpg", "photo.jpg", 100.0)

    @Test
    fun newLocationIsStoredUnsyncedWithTheUserParams() {
        val saved = InteropUtils.applyLocationParams(fresh, params)
        assertFalse(saved.synced)
        assertEquals(fresh.coordinate, saved.coordinate)
        assertEquals(PhotoPath("photo.jpg", null), saved.photoPath)
        assertEquals(params, InteropUtils.toLocationDataParams(saved))
        // Two calls on the same fresh data give different ids, so the id is made on each call and
        // is not derived from the point.
        assertNotEquals(InteropUtils.applyLocationParams(fresh, params).id, saved.id)
    }

    @Test
    fun savedLocationKeepsItsIdentityCloudPathsAndSyncState() {
        // copy marks the location as synced and gives its photo a cloud path, as an uploaded
        // location would have.
        val saved = InteropUtils.applyLocationParams(fresh, params).copy(synced = true, photoPath = PhotoPath("photo.jpg", "cloud/p1"))
        val edited = InteropUtils.applyLocationParams(saved, LocationDataParams(name = "Eiffel", photoPath = "new.jpg"))
        assertEquals(saved.id, edited.id)
        assertEquals(saved.saveDate, edited.saveDate)
        assertEquals(true, edited.synced)
        // Only the local photo path is replaced by the new name, and the cloud path stays.
        assertEquals(PhotoPath("new.jpg", "cloud/p1"), edited.photoPath)
        // Fresh data carries no user params, so reading them back gives the defaults.
        assertEquals(LocationDataParams(), InteropUtils.toLocationDataParams(fresh))
    }
}
