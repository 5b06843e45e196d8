/*
 * Checks that each listed location source survives toSerialized and
 * LocationInputParser.fromRawString, and that a Bluetooth source writes its device name after a
 * semicolon.
 */
package app.location.model

import org.junit.Assert.assertEquals
import org.junit.Test

class LocationInputParserTest {

    @Test
    fun everySourceReadsBackFromItsSerializedText() {
        for (source in listOf(Gps, Fused, AddressInput, LatLngInput, Bluetooth("GNS 3000"))) {
            assertEquals(source, LocationInputParser.fromRawString(source.toSerialized()))
        }
        assertEquals("Bluetooth;GNS 3000", Bluetooth("GNS 3000").toSerialized())
    }
}
