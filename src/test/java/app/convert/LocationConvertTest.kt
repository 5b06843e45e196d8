/*
 * Checks how an MLocation becomes stored location data through toNewLocationData. A shared builder
 * wraps one fixed coordinate and a given address into an MLocation. Each test converts it and
 * reads the resulting address fields. The expected rules are that city and postcode are joined,
 * street and house number are joined, absent parts are dropped, and a null address yields null
 * fields.
 */
package app.convert

import android.location.Address
import android.location.Location
import app.location.model.Gps
import app.location.model.MAddress
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.time.ReadDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationConvertTest {
    /**
     * Only the address varies between tests. The coordinate, its accuracy 5.0 and the epoch-zero
     * time stay fixed, and every optional reading is null, so only address handling is exercised.
     * Location is a platform class, which is why the Robolectric runner is needed.
     */
    private fun fix(address: MAddress?) = MLocation(
        coordinate = MCoordinate(MLatLng(48.8584, 2.2945), ReadDate.fromEpochMilliseconds(0), 5.0, Gps),
        altitude = null,
        altitudeApi = null,
        speed = null,
        bearing = null,
        address = address,
        satelliteInfo = null,
        legacyLocation = Location("gps"),
    )

    @Test
    fun joinsTheGeocodersPartsIntoTheStoredAddress() {
        val address = MAddress("France", "Île-de-France", "Paris", "75007", "Avenue Anatole France", "5", Address(Locale.FRANCE))

        val data = fix(address).toNewLocationData()

        // A single space joins the parts, city first: "Paris" and "75007" give "Paris 75007".
        assertEquals("Paris 75007", data.address.cityPostcode)
        // The street comes first and the house number follows, again with one space between them.
        assertEquals("Avenue Anatole France 5", data.address.streetWithHouseNumber)
        assertEquals("France", data.address.country)
        // The coordinate passes through unchanged. The 1e-9 tolerance only absorbs double
        // rounding.
        assertEquals(48.8584, data.coordinate.latLng.latitude, 1e-9)
    }

    @Test
    fun missingPartsAreLeftOut() {
        val partial = MAddress("France", null, "Paris", null, null, null, Address(Locale.FRANCE))
        // With the postcode null, the city stands alone, with no trailing space.
        assertEquals("Paris", fix(partial).toNewLocationData().address.cityPostcode)
        assertNull(fix(partial).toNewLocationData().address.streetWithHouseNumber)

        // A null MAddress still yields an address object, and every one of its fields reads as
        // null.
        val none = fix(null).toNewLocationData().address
        assertNull(none.cityPostcode)
        assertNull(none.country)
    }
}
