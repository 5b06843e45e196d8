/*
 * Checks that validate accepts a fix at the inclusive limits, latitude 90 and longitude -180. It
 * must fail for a latitude or longitude just past its bound and for a NaN latitude.
 */
package geo

import android.location.Location
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationFixTest {
    private fun fix(latitude: Double, longitude: Double) = Location("gps").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun validateAcceptsOnlyCoordinatesInRange() {
        assertTrue(validate(fix(90.0, -180.0)).isSuccess)
        assertTrue(validate(fix(90.5, 0.0)).isFailure)
        assertTrue(validate(fix(0.0, 180.5)).isFailure)
        assertTrue(validate(fix(Double.NaN, 0.0)).isFailure)
    }
}
