/*
 * Checks lookupAddress with every sync setting off. An Address that is already given is still
 * converted into the app's fields, while a missing address gives null and nothing is looked up.
 */
package app.location3

import android.location.Address
import app.location.model.MLatLng
import app.sync.SyncSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AddressLookupCoroutineTest {

    private val point = MLatLng(48.137, 11.575)

    @Test
    fun givenAddressIsConvertedEvenWithLookupOff_andNothingIsLookedUpWhenOff() = runBlocking {
        // Address lookup is disabled, so only the given address can produce a result.
        val off = SyncSettings(addressLookupEnabled = false, altitudeCorrectionEnabled = false, locationSourceEnabled = false)
        val given = Address(Locale.GERMANY).apply {
            countryName = "Deutschland"
            locality = "München"
            postalCode = "80331"
            thoroughfare = "Marienplatz"
            subThoroughfare = "1"
        }

        // The German-locale address maps locality to city, postalCode to postcode, thoroughfare to
        // street and subThoroughfare to house number.
        val converted = lookupAddress(given, off, point)!!
        assertEquals("München", converted.city)
        assertEquals("80331", converted.postcode)
        assertEquals("Marienplatz", converted.street)
        assertEquals("1", converted.houseNumber)
        // With no address given and lookup off, the result is null.
        assertNull(lookupAddress(null, off, point))
    }
}
