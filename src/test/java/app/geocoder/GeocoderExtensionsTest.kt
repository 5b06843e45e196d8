/*
 * Checks awaitFromLocationName against Robolectric's shadow Geocoder. A canned address list is
 * returned as the call's result. A canned error message makes the call throw IllegalStateException
 * carrying that message.
 */
package app.geocoder

import android.location.Address
import android.location.Geocoder
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GeocoderExtensionsTest {

    private val geocoder = Geocoder(ApplicationProvider.getApplicationContext())

    @Test
    fun geocoderAnswerOrErrorIsWhatTheCallGives() = runBlocking {
        val address = Address(Locale.UK).apply { locality = "London" }
        // The list given to setFromLocation also answers the by-name lookup in the shadow.
        shadowOf(geocoder).setFromLocation(listOf(address))
        assertEquals(listOf(address), geocoder.awaitFromLocationName("London"))

        // Setting an error afterward overrides the canned list for later calls.
        shadowOf(geocoder).setErrorMessage("service not available")
        val failure = runCatching { geocoder.awaitFromLocationName("London") }.exceptionOrNull()
        assertTrue(failure is IllegalStateException)
        assertEquals("service not available", failure!!.message)
    }
}
