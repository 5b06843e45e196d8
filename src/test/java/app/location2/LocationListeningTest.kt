/*
 * Tests the application's listen extension overloads under Robolectric. One overload forwards NMEA
 * sentences with their timestamps. The other turns GNSS status updates into MSatelliteInfo and
 * reports null when the status stops. Fine location is granted in setUp, and the main looper is
 * idled so that the shadow LocationManager's callbacks run before the checks.
 */
package app.location2

import android.Manifest
import android.app.Application
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.location.model.MSatelliteInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationListeningTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    private val manager = application.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun nmeaSentenceReachesTheListenerWithItsTimestamp() {
        val received = mutableListOf<Pair<Long, String>>()
        // The lambda's parameter types select the NMEA overload of listen.
        application.listen { timestamp: Long, nmea: String -> received += timestamp to nmea }

        val gga = "\$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47"
        // The timestamp passed here must reach the listener unchanged.
        shadowOf(manager).simulateNmeaMessage(gga, 1_700_000_000_000L)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1_700_000_000_000L to gga), received)
    }

    @Test
    fun gnssStatusGivesSatellitesSeenAndUsed_thenNullWhenStopped() {
        val received = mutableListOf<MSatelliteInfo?>()
        // A lambda that takes MSatelliteInfo? selects the satellite overload.
        application.listen { info: MSatelliteInfo? -> received += info }

        val status = GnssStatus.Builder().apply {
            // Three GPS satellites, of which the first two are flagged as used in the fix.
            for ((svid, used) in listOf(1 to true, 2 to true, 3 to false)) {
                addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, used, false, 0f, false, 0f)
            }
        }.build()
        shadowOf(manager).simulateGnssStatus(status)
        shadowOf(manager).simulateGnssStatusStopped()
        shadowOf(Looper.getMainLooper()).idle()

        // Three seen and two used become MSatelliteInfo(3, 2), and stopping the status adds a null
        // after it.
        assertEquals(listOf(MSatelliteInfo(3, 2), null), received)
    }
}
