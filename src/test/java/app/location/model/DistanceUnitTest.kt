/*
 * Pins DistanceUnit conversions and the order of its enum constants.
 */
package app.location.model

import org.junit.Assert.assertEquals
import org.junit.Test

class DistanceUnitTest {

    @Test
    fun convertGoesFromReceiverUnitToTarget() {
        // The receiver is the unit of the amount given, so 1.5 km converted to metres is 1500.
        assertEquals(1500.0, DistanceUnit.Kilometer.convert(1.5, DistanceUnit.Meter), 1e-9)
        // 1852 m converted to nautical miles is exactly one.
        assertEquals(1.0, DistanceUnit.Meter.convert(1852.0, DistanceUnit.NauticalMile), 1e-9)
        assertEquals(5280.0, DistanceUnit.Mile.convert(1.0, DistanceUnit.Foot), 1e-6)
        assertEquals(3.0, DistanceUnit.Yard.convert(1.0, DistanceUnit.Foot), 1e-9)
    }

    @Test
    fun ordinalsFollowTheUnitSetting() {
        // Setting values and slider ranges rely on these ordinals (4 = Foot, 5 = Yard).
        assertEquals(
            listOf("Meter", "Kilometer", "Mile", "NauticalMile", "Foot", "Yard"),
            DistanceUnit.values().map { it.name },
        )
    }
}
