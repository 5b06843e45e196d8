/*
 * Checks ImageSource.buildLocationRows, which turns a new reading into keyed label-and-value rows,
 * under different coordinate-format settings. The rows helper writes the chosen format into the
 * "settings" preferences before building, so each call sees its own format. Rows are mapped by
 * key, so both their order and their text can be compared.
 */
package app.overlay

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.location.LocationAddress
import app.location.NewLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MValueWithAccuracy
import app.time.ReadDate
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageSourceTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The reading is fixed at 40.705704, -73.99636, accuracy 4.0, from Gps; only the address,
     * altitude and format vary between calls.
     */
    private fun rows(address: LocationAddress, altitude: MValueWithAccuracy?, coordinateFormat: String): Map<String, String> {
        val prefs = application.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // commit rather than apply, so the value is stored before ImageSource reads it.
        prefs.edit().putString(AppSettings.coordinateFormatKey.name, coordinateFormat).commit()
        val location = NewLocationData(
            MCoordinate(MLatLng(40.705704, -73.99636), ReadDate(Instant.parse("2024-05-01T10:15:30Z")), 4.0, Gps),
            altitude, null, address, null,
        )
        return ImageSource(application, SharedPreferencesDataStore(prefs, "settings"))
            .buildLocationRows(location).associate { it.key to "${it.name}: ${it.text}" }
    }

    @Test
    fun rowsFollowTheCoordinateFormatOfTheSettingsAndEndWithTheReadingTime() {
        val rows = rows(LocationAddress("10001 New York", "NY", "USA", "5th Avenue 1"), MValueWithAccuracy(12.5, 1.0), "1")
        assertEquals(listOf("latitude", "longitude", "altitude", "accuracy", "address", "time"), rows.keys.toList())
        // Format "1" gives degrees, minutes and seconds: 0.705704° × 60 = 42.34224′, and 0.34224 ×
        // 60 ≈ 20.53″; a positive latitude gets N.
        assertEquals("Latitude: N 40°42'20.53\"", rows["latitude"])
        // 0.99636 × 60 = 59.7816′, and 0.7816 × 60 ≈ 46.90″; a negative longitude gets W.
        assertEquals("Longitude: W 73°59'46.90\"", rows["longitude"])
        assertEquals("Altitude: 12.5 m a.s.l", rows["altitude"])
        assertEquals("Accuracy: ±4.0 m", rows["accuracy"])
        // The street comes first, then postcode and city, state and country.
        assertEquals("Address: 5th Avenue 1, 10001 New York, NY, USA", rows["address"])

        // Format "0" gives plain decimal degrees.
        assertEquals("Latitude: 40.705704", rows(LocationAddress(null, null, null, null), null, "0")["latitude"])
    }

    @Test
    fun unknownAddressAndAltitudeGiveNoRows() {
        // A blank state counts as no address, like the nulls, so there is no address row; a null
        // altitude drops the altitude row.
        val rows = rows(LocationAddress(null, " ", null, null), null, "0")
        assertEquals(listOf("latitude", "longitude", "accuracy", "time"), rows.keys.toList())
    }
}
