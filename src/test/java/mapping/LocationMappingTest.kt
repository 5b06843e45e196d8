/*
 * Runs under Robolectric so the platform Address and Location classes work. The first test turns
 * an Address into a Location with toLocation, which returns a Result, and then into the app's
 * location data with toLocationData. The second test checks that an Address without coordinates
 * gives a failed Result.
 */
package mapping

import android.location.Address
import app.location.model.AddressInput
import app.time.ReadDate
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationMappingTest {

    @Test
    fun geocodedAddressBecomesAReadingAtItsCoordinates() = runBlocking {
        val address = Address(Locale.US).apply {
            latitude = 48.8582
            longitude = 2.2945
            countryName = "France"
            locality = "Paris"
        }
        val location = address.toLocation().getOrThrow()
        // The time is set on the location before mapping so that the read date can be checked:
        // 1_700_000_000_000 ms must come back as the same epoch milliseconds.
        location.time = 1_700_000_000_000
        val data = location.toLocationData(source = AddressInput, legacyAddress = address)

        assertEquals(48.8582, data.coordinate.latLng.latitude, 0.0)
        assertEquals(ReadDate.fromEpochMilliseconds(1_700_000_000_000), data.coordinate.readDate)
        assertEquals(AddressInput, data.coordinate.provider)
        assertEquals("Paris", data.address?.city)
        // What the location does not have stays unknown.
        assertNull(data.coordinate.accuracy)
        assertNull(data.altitude)
        assertNull(data.speed)
    }

    @Test
    fun addressWithoutCoordinatesGivesNoLocation() {
        assertTrue(Address(Locale.US).toLocation().isFailure)
    }
}
