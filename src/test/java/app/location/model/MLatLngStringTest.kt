/*
 * Tests MLatLngString.parseCoordinate as the reverse of UnitConverter's formats. Each format
 * written for Sydney must parse back within 1e-4 degrees. Hand-typed degree, minute, decimal, UTM
 * and MGRS texts must give the expected point, and texts that name no valid point must give null.
 */
package app.location.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MLatLngStringTest {

    /**
     * Fails with the text in the message when parsing gives null, then compares each axis within
     * the tolerance.
     */
    private fun assertParses(latitude: Double, longitude: Double, text: MLatLngString, tolerance: Double) {
        val parsed = requireNotNull(text.parseCoordinate()) { "$text did not parse" }
        assertEquals(latitude, parsed.latitude, tolerance)
        assertEquals(longitude, parsed.longitude, tolerance)
    }

    @Test
    fun everyWrittenFormatReadsBack() {
        val point = MLatLng(-33.8688, 151.2093)
        // DMS keeps 1/100", MGRS truncates to 1 m: both well inside 1e-4°.
        for (format in UnitConverter.values()) {
            assertParses(point.latitude, point.longitude, format.convert(point), 1e-4)
        }
    }

    @Test
    fun readsTheTextsTheInputDialogBuilds() {
        // 12°30'15" is 12 + 30/60 + 15/3600 = 12.504167, and W makes the longitude negative.
        assertParses(12.504167, -3.5, MLatLngString("N 12°30'15\"", "W 3°30'0\""), 1e-6)
        assertParses(-12.5, 3.25, MLatLngString("S 12°30'", "E 3°15'"), 1e-9)
        assertParses(12.5, 3.25, MLatLngString("N 12.5°", "E 3.25°"), 1e-9)
        assertParses(40.705704, -73.99636, MLatLngString("40.705704", "-73.99636"), 1e-9)
        // Eiffel Tower, 48.8582 2.2945, from its UTM and MGRS references.
        assertParses(48.8582, 2.2945, MLatLngString("31U 448252", "31U 5411933"), 1e-5)
        // Lower-case zone, band and square letters are accepted.
        assertParses(48.8582, 2.2945, MLatLngString("31u dq 48251", "31u dq 11932"), 1e-4)
        // Three digits are a 100 m square: 482 -> 48200 m, 119 -> 11900 m, i.e. E 448200 N 5411900.
        assertParses(48.857902, 2.293798, MLatLngString("31U DQ 482", "31U DQ 119"), 1e-5)
    }

    @Test
    fun rejectsTextsThatNameNoPoint() {
        // A minutes field of 60 is out of range.
        assertNull(MLatLngString("N 12°60'", "E 3°15'").parseCoordinate())
        // N marks a latitude, so it cannot stand on the longitude.
        assertNull(MLatLngString("S 12.5°", "N 3.25°").parseCoordinate())
        // A latitude beyond 90 degrees is refused.
        assertNull(MLatLngString("95.0", "3.0").parseCoordinate())
        // The two halves name different UTM zones.
        assertNull(MLatLngString("31U 448252", "32U 5411933").parseCoordinate())
        assertNull(MLatLngString("-", "-").parseCoordinate())
    }
}
